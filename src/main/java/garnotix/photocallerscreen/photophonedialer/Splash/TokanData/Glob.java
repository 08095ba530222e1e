package garnotix.photocallerscreen.photophonedialer.Splash.TokanData;

import android.graphics.Bitmap;

/**
 * Values handed between screens.
 */
public class Glob {

    /**
     * The picked image that the dial pad crop screen (Activity.SetPhotoActivity) crops.
     */
    public static Bitmap selectedBitmap;

    /**
     * The default photo folder under external storage; photo.jpeg in it is the caller photo.
     */
    public static String Edit_Folder_name = "PhotoCallerScreen";

    /**
     * The drawable id of the last preset caller photo.
     */
    public static int img;

    public static String _uri;
    public static String _uri2;
}
