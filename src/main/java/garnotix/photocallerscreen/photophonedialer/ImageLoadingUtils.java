package garnotix.photocallerscreen.photophonedialer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

// to adjust image size for padding and calculate the image size when down sampling.
public class ImageLoadingUtils {
    private Context context;

    // constructor
    public ImageLoadingUtils(Context context) {
        this.context = context;
    }

    /**
     * The result is truncated, not rounded: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    public int convertDipToPixels(float dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    /**
     * Calculate an inSampleSize from the smaller of the height and width ratios
     * to the requested size, then increase it until the sampled image has at most
     * twice the requested pixel count. This reduces memory.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // try to down sampling image efficiently
        final int imgHeight = options.outHeight;
        // options must already hold outWidth and outHeight, for example from a decode with
        // inJustDecodeBounds. reqWidth and reqHeight must be positive.
        final int imgWidth = options.outWidth;
        int inSampleSize = 1;

        // Example: a 1000x1000 image with a 100x500 request gives ratios of 2 and 10, and the
        // smaller, 2, is kept. Then 1,000,000/4 = 250,000 exceeds the cap of 100,000, so the loop
        // raises it to 4 (62,500).
        if (imgHeight > reqHeight || imgWidth > reqWidth) {

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.round((float) imgHeight / (float) reqHeight);
            int widthRatio = Math.round((float) imgWidth / (float) reqWidth);

            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }

        // if sample is still large
        final float totalPixels = imgWidth * imgHeight;

        // Anything more than 2x the required data
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Both pixel products are computed in int before widening to float, so they wrap past
        // Integer.MAX_VALUE.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
}
