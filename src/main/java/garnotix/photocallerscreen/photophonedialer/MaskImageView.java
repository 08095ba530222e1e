/*
 * An image view that clips a photo to the shape of a mask bitmap, can draw an overlay on top, and
 * lets the user drag, pinch-scale and rotate the photo inside the mask. The photo, mask and
 * overlay come from XML attributes or from setImages. originalBitmap keeps the untransformed
 * photo, while photoBitmap holds the latest render. Each touch event updates imageMatrix;
 * renderTransformed then redraws originalBitmap through it into a fresh photoBitmap, and applyMask
 * composites that onto a mask-sized canvas and displays it. The matrix is applied only while
 * transformEnabled is true, and setTransformation also uses that flag to attach or detach the
 * touch listener.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class MaskImageView extends AppCompatImageView implements View.OnTouchListener {

    Bitmap photoBitmap;
    Bitmap maskBitmap;
    Bitmap overlayBitmap;
    /**
     * Set only by the constructor, when an overlay attribute is present. setImages leaves this
     * flag and overlayBitmap as they are.
     */
    boolean hasOverlay;
    boolean transformEnabled;
    Bitmap originalBitmap;

    int overlayResId;
    int photoResId;
    int maskResId;

    TypedArray typedAttributes;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        transformEnabled = false;
        photoResId = 0;
        overlayResId = 0;
        maskResId = 0;
        typedAttributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.MaskImageView, 0, 0);
        photoResId = typedAttributes.getResourceId(R.styleable.MaskImageView_photo, 0);
        maskResId = typedAttributes.getResourceId(R.styleable.MaskImageView_mask, 0);
        overlayResId = typedAttributes.getResourceId(R.styleable.MaskImageView_overlay, 0);
        // Without both photo and mask attributes, nothing is decoded here. setImages must then be
        // called before any touch, because onTouch and renderTransformed read photoBitmap.
        if (photoResId != 0 && maskResId != 0) {
            photoBitmap = BitmapFactory.decodeResource(getResources(), photoResId);
            originalBitmap = photoBitmap;
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            if (overlayResId != 0) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResId);
                hasOverlay = true;
            }
            applyMask();
        }
        // Attached even though transformEnabled starts false. Touches then re-render the photo
        // with an identity matrix.
        setOnTouchListener(this);
        typedAttributes.recycle();
    }

    private float getFingerSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void applyMask() {
        // The output takes the mask's size, so photo pixels beyond the mask's bounds are cut off.
        // DST_IN scales the already drawn photo by the mask's alpha: an opaque photo pixel under
        // mask alpha 0 becomes transparent, and under 255 it is unchanged.
        Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(photoBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        // The overlay is drawn after masking with a null paint, so it uses default blending and is
        // not clipped by the mask.
        if (hasOverlay) {
            canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
        }
        setImageBitmap(resultBitmap);
        // CENTER shows the composite at its own pixel size, centred, without scaling.
        setScaleType(ScaleType.CENTER);
    }

    private void calculateMidPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2.0f, y / 2.0f);
    }

    private float startAngle = 0;
    private float[] touchCoords = null;
    private Matrix imageMatrix = new Matrix();
    private PointF midPoint = new PointF();
    private int touchMode = 0;
    private float rotation = 0.0f;
    private float startSpacing = 1.0f;
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();

    /**
     * Angle in degrees, from -180 to 180 via atan2, of the line from pointer 1 to pointer 0. It is
     * used as the rotation baseline and current value.
     */
    private float computeRotationAngle(MotionEvent motionEvent) {
        double x = motionEvent.getX(0) - motionEvent.getX(1);
        double y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PointF endPoint;
        // touchMode uses 0 for none, 1 for drag and 2 for pinch.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        // Pinch mode starts only when the fingers are more than 10 px apart;
                        // otherwise the mode stays as it was. Example: starting at 100 px and
                        // spreading to 150 px gives scale 1.5. The rotation baseline is captured
                        // either way.
                        startSpacing = getFingerSpacing(event);
                        if (startSpacing > 10.0f) {
                            savedMatrix.set(imageMatrix);
                            calculateMidPoint(midPoint, event);
                            touchMode = 2;
                        }
                        touchCoords = new float[4];
                        touchCoords[0] = event.getX(0);
                        touchCoords[1] = event.getX(1);
                        touchCoords[2] = event.getY(0);
                        touchCoords[3] = event.getY(1);
                        startAngle = computeRotationAngle(event);
                    } else if (action == MotionEvent.ACTION_POINTER_UP) {
                        // Ends the pinch; later move events take the drag branch.
                        touchMode = 0;
                        touchCoords = null;
                    }
                } else if (touchMode == 2) {
                    // Scale is rebuilt from savedMatrix on each move, so it is relative to the
                    // spacing at pointer-down rather than compounding from event to event.
                    float endSpacing = getFingerSpacing(event);
                    if (endSpacing > 10f) {
                        imageMatrix.set(savedMatrix);
                        float scale = endSpacing / startSpacing;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Rotates by the total angle change since pointer-down, pivoting on the
                    // photo's centre (integer halves of its size) rather than midPoint. This
                    // relies on the scale step above having just reset the matrix to savedMatrix.
                    if (touchCoords != null && event.getPointerCount() == 2) {
                        rotation = computeRotationAngle(event);
                        float degrees = rotation - startAngle;
                        float[] imageMatrixValues = new float[9];
                        imageMatrix.getValues(imageMatrixValues);
                        imageMatrix.postRotate(degrees, photoBitmap.getWidth() / 2, photoBitmap.getHeight() / 2);
                    } else {
                        // In pinch mode with other than two pointers, or with no stored
                        // coordinates, this falls back to dragging by pointer 0's offset from the
                        // ACTION_DOWN point.
                        imageMatrix.set(savedMatrix);
                        endPoint = new PointF(event.getX(), event.getY());
                        imageMatrix.postTranslate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
                    }
                } else {
                    // Drag: reset to savedMatrix and translate by the total offset from the down
                    // point. For example, down at (100,100) and now at (130,90) gives a
                    // translation of (30,-10).
                    imageMatrix.set(savedMatrix);
                    endPoint = new PointF(event.getX(), event.getY());
                    imageMatrix.postTranslate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
                }
            } else touchMode = 0;
        } else {
            savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = 1;
        }
        // Runs for every event, including down and up, so each one allocates a new photo-sized
        // bitmap and a new mask-sized bitmap.
        renderTransformed();
        applyMask();
        System.gc();
        return true;
    }

    private void renderTransformed() {
        // A fresh bitmap is allocated each call and originalBitmap is only read, so the matrix is
        // always applied to the untransformed source.
        photoBitmap = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photoBitmap);
        if (transformEnabled) {
            canvas.drawBitmap(originalBitmap, imageMatrix, null);
        } else {
            canvas.drawBitmap(originalBitmap, new Matrix(), null);
        }
    }

    /**
     * Both photo fields point at the given photo. The matrix, hasOverlay and overlayBitmap keep
     * their current values.
     */
    public void setImages(Bitmap photo, Bitmap mask) {
        photoBitmap = photo;
        originalBitmap = photo;
        maskBitmap = mask;
        applyMask();
    }

    /**
     * Besides toggling the listener, this decides whether renderTransformed applies imageMatrix or
     * an identity matrix.
     */
    public void setTransformation(boolean enabled) {
        transformEnabled = enabled;
        if (transformEnabled) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

}
