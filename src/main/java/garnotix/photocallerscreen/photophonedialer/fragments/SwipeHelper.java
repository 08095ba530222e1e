package garnotix.photocallerscreen.photophonedialer.fragments;

/**
 * DialMainActivity only declares a field of this type; its swipes run through its own
 * GestureDetector.
 */
public class SwipeHelper {
}
