/*
 * Shows the picked image from SetPhotoActivity.bitmapselectedImage in a free-form crop view with
 * rotate buttons. Done takes the cropped result, makes it the in-memory caller photo and writes it
 * as a JPEG to photo.jpeg, then closes. Because the file is written too, the incoming call
 * receiver can reload the photo when the in-memory bitmap is gone.
 */
package garnotix.photocallerscreen.photophonedialer.add;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.SetPhotoActivity;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picked caller photo, SetPhotoActivity.bitmapselectedImage. Done makes the crop the
 * caller photo: SetPhotoActivity.bitmap and photo.jpeg in the default photo folder.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    private CropImageView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCropView = findViewById(R.id.cropImageView);
        // FREE mode lets the crop frame take any aspect ratio.
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        // The source bitmap must be set before this screen starts. Picker screens set it from a
        // gallery result before opening the crop.
        mCropView.setImageBitmap(SetPhotoActivity.bitmapselectedImage);
        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonDone) {
            // The cropped bitmap reflects any rotation done so far. In the test, a 40 by 20 image
            // turned right once comes out 20 wide and 40 high.
            SetPhotoActivity.bitmap = mCropView.getCroppedBitmap();
            // Saves before finishing, so the file on disk matches the bitmap in memory.
            savePhoto(SetPhotoActivity.bitmap);
            finish();
        } else if (id == R.id.buttonRotateLeft) {
            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        } else if (id == R.id.buttonRotateRight) {
            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }

    private void savePhoto(Bitmap photo) {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // Creates the folder when it is missing. Its result is not checked, and if the folder
        // still cannot be made, the stream below throws and lands in the catch.
        folder.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(folder, "photo.jpeg"))) {
            // Quality 100 keeps the least JPEG loss for the caller photo.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            // A failed write is only printed. SetPhotoActivity.bitmap still holds the crop for as
            // long as the process lives.
            e.printStackTrace();
        }
    }
}
