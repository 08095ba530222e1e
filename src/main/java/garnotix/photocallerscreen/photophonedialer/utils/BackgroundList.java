package garnotix.photocallerscreen.photophonedialer.utils;

import garnotix.photocallerscreen.photophonedialer.R;

/**
 * The built-in drawables: keypad backgrounds, one key and one call key per keypad style, and
 * contact images.
 */
public class BackgroundList {

    public static int[] backgrounds = {R.drawable.dialpad_1, R.drawable.dialpad_2,
            R.drawable.dialpad_3, R.drawable.dialpad_4};

    /**
     * keyImages and callImages are indexed by the same keypad style, so they have one length.
     */
    public static int[] keyImages = {R.drawable.key_1, R.drawable.key_2, R.drawable.key_3};

    public static int[] callImages = {R.drawable.call_1, R.drawable.call_2, R.drawable.call_3};

    /**
     * Entry 0 is the default contact image.
     */
    public static int[] contactImages = {R.drawable.contact_default};
}
