package garnotix.photocallerscreen.photophonedialer;

import android.service.notification.NotificationListenerService;

/**
 * Enabled as a notification listener, it lets IncomingActivity reach the telecom media session
 * to answer a call.
 */
public class ServiceDemo extends NotificationListenerService {
}
