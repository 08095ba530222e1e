/*
 * Reads and writes boolean switches by key in the private "preferences_value" file. An unset key
 * reads as false, and writes go through apply, so they reach disk in the background.
 */
package garnotix.photocallerscreen.photophonedialer.dialer;

import android.content.Context;

/**
 * Stored switches of the photo caller screen, such as "SERVICE_ONOFF".
 */
public class Preferences_Value {

    private static final String FILE = "preferences_value";

    public static boolean getServiceOnOff(String key, Context context) {
        // The false default means the caller screen stays off until something stores true.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setServiceOnOff(String key, boolean value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
