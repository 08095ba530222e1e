package garnotix.photocallerscreen.photophonedialer;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a made-up bitmap, even for a missing
 * file. This shadow decodes the stream as the platform does, so a missing photo fails as it would
 * on a phone.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
