package garnotix.photocallerscreen.photophonedialer.dialer;

/**
 * Whether the photo screens were opened from a contact.
 */
public class LittlePrincessHelper {

    public static boolean openfromcontact;
}
