/*
 * Lets the user pick a gallery image or close the screen. The pick result is decoded twice from
 * the same uri into the static fields bitmap and bitmapselectedImage, and then CropActivity is
 * started. Both fields are public and static, so other classes can still read them after this
 * activity ends.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.add.CropActivity;
import garnotix.photocallerscreen.photophonedialer.dialer.LittlePrincessHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    AppCompatActivity activity;

    ImageView defaultPhoto,img_back, setContact;

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private final int PICK_IMAGE_GALLERY = 2;

    public static Bitmap bitmap;
    public static Bitmap bitmapselectedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        findBind();
        clickEvent();
    }

    private void findBind() {

        defaultPhoto = findViewById(R.id.defaultPhoto);
        setContact = findViewById(R.id.setContact);
}

    private void clickEvent() {

        defaultPhoto.setOnClickListener(this);
        setContact.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.defaultPhoto:
                // The static openfromcontact flag is cleared before the pick starts.
                LittlePrincessHelper.openfromcontact = false;
                openGallery();
                break;

            case R.id.setContact:
                finish();
                break;

        }
    }

    private void openGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );

        startActivityForResult(i, PICK_IMAGE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick also lands here, with null data. getData then throws, the outer catch
        // drops the exception, and CropActivity does not start.
        if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                Uri uri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                Log.e("Activity", "Pick from Gallery::>>> ");

                try {
                    // Each getBitmap call reads the image again, so the two fields hold separate
                    // bitmaps of the same picture.
                    bitmapselectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException on this second read returns before CropActivity starts, but
                    // bitmap still holds the result of the first read.
                    return;
                }

                startActivity(new Intent(this, CropActivity.class));
            } catch (Exception e) {
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
