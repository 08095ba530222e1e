/*
 * onCreate loads Glob.selectedBitmap into a free-form crop view, or finishes at once if it is
 * null. The rotate buttons turn the image 90 degrees inside the view. Done takes the cropped
 * region and caps it to the display size, then hands the BitmapCodec encoding to BackgroundStore
 * and clears the isdef preference before closing. A separate touch handler keeps drag, pinch-scale
 * and rotation state in a Matrix across events for whichever ImageView it is attached to.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundStore;
import garnotix.photocallerscreen.photophonedialer.utils.BitmapCodec;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * Crops and rotates Glob.selectedBitmap, scales it to the display, and stores it as the dial pad
 * background.
 */
public class SetPhotoActivity extends Activity implements View.OnClickListener,View.OnTouchListener {
    Bitmap croppedBitmap;
    ImageView previewImage;
    BackgroundStore backgroundStore;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private CropImageView mCropView;
    private float startAngle = 0.0f;
    /**
     * Filled from the first two pointers when a second finger goes down, and cleared again at the
     * end of every onTouch call.
     */
    private float[] touchCoords = null;
    private Matrix matrix = new Matrix();
    private PointF midPoint = new PointF();
    /**
     * 0 means no gesture, 1 means a one-finger drag since ACTION_DOWN, and 2 means a pinch whose
     * fingers were more than 10 px apart when the second one landed.
     */
    private int touchMode = 0;
    private float currentAngle = 0.0f;
    /**
     * saveBackground stores only while this is 0, its initial value.
     */
    int saveState = 0;
    /**
     * Finger spacing when the pinch started; each later spacing is divided by it to get the scale
     * factor.
     */
    private float baseDistance = 1.0f;
    /**
     * Matrix captured at the start of a gesture; each move rebuilds the matrix from it, so changes
     * do not compound from one event to the next.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers. Example:
     * (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Midpoint of the first two pointers, used as the pivot for pinch scaling.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. Example:
     * pointer 0 directly right of pointer 1 gives 0, and directly below it gives 90, because
     * screen y grows downward.
     */
    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Returns the bitmap unchanged unless both its height and width exceed the screen, and then
     * scales it to the screen width. Example: 2160x3840 on a 1080x1920 screen gives ratio 0.5 and
     * 1080x1920. A 2000x1500 bitmap is returned unchanged because 1500 <= 1920.
     */
    public Bitmap fitToScreen(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        if (bitmap.getHeight() <= screenHeight || bitmap.getWidth() <= screenWidth) {
            return bitmap;
        }
        float ratio = ((float) screenWidth) / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backgroundStore = BackgroundStore.getInstance(this);
        // Preferences file "key", where saveBackground writes the isdef flag.
        prefs = getApplicationContext().getSharedPreferences("key", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        mCropView = findViewById(R.id.cropImageView);


        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);


        croppedBitmap = Glob.selectedBitmap;


        if (croppedBitmap != null) {
            mCropView.setCropMode(CropImageView.CropMode.FREE);
            // The crop view receives a copy already reduced by fitToScreen, so the crop result is
            // at most screen-sized in that case.
            mCropView.setImageBitmap(fitToScreen(croppedBitmap));
        } else {
            finish();
        }
    }

    public void onClick(View view) {
        // The three checks are separate ifs, but a view has one id, so at most one action runs per
        // click.
        int id = view.getId();
        if (id == R.id.buttonDone) {
            saveImage();
        }
        if (id == R.id.buttonRotateLeft) {
            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        }
        if (id == R.id.buttonRotateRight) {
            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }

    public void saveImage() {
        // Takes the region currently selected in the crop view, including any rotations applied so
        // far.
        croppedBitmap = mCropView.getCroppedBitmap();

        Display display = getWindowManager().getDefaultDisplay();
        int width_window = display.getWidth();

        int height_window = display.getHeight();
        // Portrait crops are capped by height first and landscape crops by width first, keeping
        // the aspect ratio with integer division. Example on 1080x1920: 1500x3000 becomes
        // 960x1920, and 3000x1500 becomes 1080x540.
        if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
            if (croppedBitmap.getHeight() > height_window) {
                this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, (this.croppedBitmap.getWidth() * height_window) / this.croppedBitmap.getHeight(), height_window, false);
            }
            if (this.croppedBitmap.getWidth() > width_window) {
                this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, width_window, (this.croppedBitmap.getHeight() * width_window) / this.croppedBitmap.getWidth(), false);
            }
        } else {
            if (this.croppedBitmap.getWidth() > width_window) {
                this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, width_window, (this.croppedBitmap.getHeight() * width_window) / this.croppedBitmap.getWidth(), false);
            }
            if (this.croppedBitmap.getHeight() > height_window) {
                this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, (this.croppedBitmap.getWidth() * height_window) / this.croppedBitmap.getHeight(), height_window, false);
            }
        }
        // After capping, the height no longer exceeds the display, so fitToScreen inside
        // saveBackground returns the bitmap as is.
        saveBackground();
    }

    private void saveBackground() {
        if (this.saveState == 0) {
            // Stores the encoded bitmap, clears isdef with an asynchronous apply, and then closes
            // the screen.
            backgroundStore.setBackground(BitmapCodec.encode(fitToScreen(croppedBitmap)));
            prefsEditor.putBoolean("isdef", false);
            prefsEditor.apply();
            Toast.makeText(this, "Dailpad Background saved.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.matrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The 10 px threshold keeps a near-zero baseDistance out of the later division;
                // below it the pinch mode is not entered.
                this.baseDistance = spacing(event);
                if (this.baseDistance > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    computeMidPoint(this.midPoint, event);
                    this.touchMode = 2;
                }
                this.touchCoords = new float[4];
                this.touchCoords[0] = event.getX(0);
                this.touchCoords[1] = event.getX(1);
                this.touchCoords[2] = event.getY(0);
                this.touchCoords[3] = event.getY(1);
                this.startAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 2) {
                    float spacing = spacing(event);
                    if (spacing > 10.0f) {
                        this.matrix.set(this.savedMatrix);
                        // Example: fingers 100 px apart at the start and 150 px now give scale 1.5
                        // around the stored midpoint.
                        float scale = spacing / this.baseDistance;
                        this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    if (this.touchCoords == null || event.getPointerCount() != 2) {
                        this.matrix.set(this.savedMatrix);
                        // Drags by the offset from where the first finger went down, applied to
                        // the saved matrix.
                        this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                        break;
                    } else {
                        this.currentAngle = angle(event);
                        // Rotates by the change in finger angle since the pinch began, pivoting on
                        // the view's centre.
                        float rotation = this.currentAngle - this.startAngle;
                        this.matrix.getValues(new float[9]);
                        this.matrix.postRotate(rotation, view.getWidth() / 2, view.getHeight() / 2);
                        break;
                    }
                } else {
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                    break;
                }
            case MotionEvent.ACTION_UP:
                this.touchMode = 0;
                break;
        }
        this.touchCoords = null;
        // Every event ends by applying the matrix to the view. Returning true keeps the rest of
        // the gesture coming to this listener.
        view.setImageMatrix(this.matrix);
        return true;
    }
}
