/*
 * Home screen for the photo caller feature. A toggle switches a stored service flag on or off, and
 * two panels open the theme and gallery screens only while the flag is on. The flag is kept in
 * preferences under "SERVICE_ONOFF" through Preferences_Value. bind reads it at start, and onClick
 * reads it again before flipping it. Either toggle direction first needs a default photo at
 * photo.jpeg in the Glob.Edit_Folder_name folder of external storage. If that photo cannot be
 * loaded, the gallery picker opens with request code 2, and onActivityResult decodes the chosen
 * image into SetPhotoActivity's static bitmaps before starting CropActivity.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import garnotix.photocallerscreen.photophonedialer.Activity.Image_setActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.SetThemeActivity;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.add.CropActivity;
import garnotix.photocallerscreen.photophonedialer.dialer.LittlePrincessHelper;
import garnotix.photocallerscreen.photophonedialer.dialer.Preferences_Value;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class HomeSec_Activity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout layout_gallery, layout_theme;
    TextView txt_gallery, txt_theme,txt_bg;
    ImageView img_gallery, img_theme;

    ImageView incomingService;
    /**
     * Local copy of the stored flag. It is refreshed from preferences in bind and again on each
     * toggle click before being flipped.
     */
    private boolean is_service_on_off=false;
    Bitmap selectedBitmap = null;
    Uri selectedImageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homesec_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind();
    }

    private void bind() {
        layout_theme = findViewById(R.id.layout_theme);
        layout_theme.setOnClickListener(this);
        layout_gallery = findViewById(R.id.layout_gallery);
        layout_gallery.setOnClickListener(this);
        txt_gallery = findViewById(R.id.txt_gallery);
        txt_theme = findViewById(R.id.txt_theme);
        img_gallery = findViewById(R.id.img_gallery);
        img_theme = findViewById(R.id.img_theme);

        txt_bg = findViewById(R.id.txt_bg);

        incomingService= findViewById(R.id.incomingService);
        incomingService.setOnClickListener(this);
        is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", this);


        // The active and inactive styles set here are repeated in onClick. Any change to one must
        // be made in both places to keep the screen consistent.
        if (is_service_on_off){
            incomingService.setImageResource(R.drawable.btn_true);
            layout_gallery.setClickable(true);
            layout_theme.setClickable(true);
            txt_theme.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_gallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            txt_bg.setTextColor(getResources().getColor(R.color.colorPrimary));
            img_theme.setBackgroundResource(R.drawable.btn_t);
            img_gallery.setBackgroundResource(R.drawable.btn_g);
        }else{
            incomingService.setImageResource(R.drawable.btn_false);
            // This runs after setOnClickListener, which makes a view clickable, so it is what
            // actually disables the two panels while the service is off.
            layout_gallery.setClickable(false);
            layout_theme.setClickable(false);
            txt_theme.setTextColor(getResources().getColor(R.color.gray));
            txt_gallery.setTextColor(getResources().getColor(R.color.gray));
            txt_bg.setTextColor(getResources().getColor(R.color.gray));
            img_gallery.setBackgroundResource(R.drawable.g_btn);
            img_theme.setBackgroundResource(R.drawable.t_btn);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_theme:
                startActivity(new Intent(HomeSec_Activity.this, SetThemeActivity.class));
                break;

            case R.id.layout_gallery:

                startActivity(new Intent(HomeSec_Activity.this, Image_setActivity.class));
                break;


            case R.id.incomingService:
                try {
                    // Read again so the toggle flips the stored value rather than the value loaded
                    // when the screen opened.
                    is_service_on_off = Preferences_Value.getServiceOnOff("SERVICE_ONOFF", this);
                    Bitmap bitmap = null;
                    try {
                        // Resolves the default photo through the app's FileProvider authority and
                        // decodes it. Any exception here, such as a missing file, leaves bitmap
                        // null.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                                FileProvider.getUriForFile(this, "garnotix.photocallerscreen.photophonedialer" + ".provider",
                                        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Glob.Edit_Folder_name
                                                + "/photo.jpeg")));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }



                    // Without a default photo the flag is left unchanged, whichever way the user
                    // was toggling. openfromcontact is cleared and the picker opens instead.
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(),"Select Default Photo...",Toast.LENGTH_SHORT).show();
                         LittlePrincessHelper.openfromcontact = false;
                        openGallery();
                        return;
                    } else if (is_service_on_off) {
                        is_service_on_off = false;
                        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", is_service_on_off, this);
                        incomingService.setImageResource(R.drawable.btn_false);

                        layout_gallery.setClickable(false);
                        layout_theme.setClickable(false);
                        txt_theme.setTextColor(getResources().getColor(R.color.gray));
                        txt_gallery.setTextColor(getResources().getColor(R.color.gray));
                        txt_bg.setTextColor(getResources().getColor(R.color.gray));
                        img_theme.setBackgroundResource(R.drawable.t_btn);
                        img_gallery.setBackgroundResource(R.drawable.g_btn);

                    } else {
                        // Turning on stores true and applies the active style. The decoded bitmap
                        // is not kept; it only serves as the presence check above.
                        is_service_on_off = true;
                        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, this);
                        incomingService.setImageResource(R.drawable.btn_true);

                        layout_gallery.setClickable(true);
                        layout_theme.setClickable(true);
                        txt_theme.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txt_gallery.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txt_bg.setTextColor(getResources().getColor(R.color.colorPrimary));
                        img_theme.setBackgroundResource(R.drawable.btn_t);
                        img_gallery.setBackgroundResource(R.drawable.btn_g);
                        return;
                    }
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }


        }
    }



    private void openGallery()
    {
        // Picks from external images. The result comes back in onActivityResult with request code
        // 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, 2);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 decodes the picked image from its file path and hands it to SetPhotoActivity
        // through Glob.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.selectedImageUri = intent.getData();
            String realPathFromUri = getRealPathFromUri(this.selectedImageUri, this);
            this.selectedBitmap = BitmapFactory.decodeFile(realPathFromUri, new BitmapFactory.Options());
            Glob.selectedBitmap = this.selectedBitmap;
            startActivity(new Intent(HomeSec_Activity.this, SetPhotoActivity.class));
        }


        // This branch runs for any resultCode. When the picker returns no intent, the
        // NullPointerException from getData lands in the empty outer catch, and no screen is
        // started.
        if (requestCode == 2) {
            try {

                Uri data = intent.getData();
                try {
                    // If this decode fails, SetPhotoActivity.bitmap keeps its earlier value and
                    // CropActivity is not started.
                    SetPhotoActivity.bitmap = MediaStore.Images.Media.getBitmap(HomeSec_Activity.this.getContentResolver(), data);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                SetPhotoActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, new ByteArrayOutputStream());
                Log.e("Activity", "Pick from Gallery::>>> ");

                try {
                    // Decodes the same URI a second time, so bitmap and bitmapselectedImage end up
                    // as two separately decoded bitmaps of the same image.
                    SetPhotoActivity.bitmapselectedImage = MediaStore.Images.Media.getBitmap(HomeSec_Activity.this.getContentResolver(), data);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }

                // Reached only after both decodes succeed, because either IOException returns
                // early.
                startActivity(new Intent(HomeSec_Activity.this.getApplicationContext(), CropActivity.class));



            } catch (Exception e3) {
            }
        }

    }









    /**
     * Reads the "_data" column from the first row returned for the URI. managedQuery ties the
     * cursor to this activity's lifecycle. An empty cursor makes getString throw, because
     * moveToFirst leaves no current row.
     */
    public String getRealPathFromUri(Uri uri, Activity activity) {
        Cursor query = activity.managedQuery(uri, new String[]{"_data"}, null, null, null);
        int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
        query.moveToFirst();
        return query.getString(columnIndexOrThrow);
    }

    @Override
    public void onBackPressed() {
        // After the superclass handles back, Launcher_Activity is started explicitly and this
        // screen finishes, so back from here lands on the launcher.
        super.onBackPressed();
        startActivity(new Intent(HomeSec_Activity.this, Launcher_Activity.class));
        finish();
    }
}
