/*
 * Home menu with animated image buttons that open the dialer, the built-in background grid, the
 * theme screen and settings, plus a gallery button. A picked image is decoded into a bitmap,
 * placed in the static Glob.selectedBitmap, and then SetPhotoActivity is started. onActivityResult
 * handles only request code 1, the code the gallery button uses.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.setting_sec_activity;

import java.io.IOException;
import java.io.InputStream;

public class Home_activity extends AppCompatActivity implements View.OnClickListener {

    ImageView dialpad, gallery, bg, theme, setting;

    Animation animation;

    Uri selectedUri;

    Bitmap selectedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind();

    }

    private void bind() {
        dialpad = findViewById(R.id.dialpad);
        dialpad.setOnClickListener(this);

        // The animation field is reassigned for each button, alternating left-to-right and
        // right-to-left; each view keeps the animation started on it, and the field ends up
        // holding only the last one.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        dialpad.startAnimation(animation);

        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        gallery.startAnimation(animation);

        bg = findViewById(R.id.bg);
        bg.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        bg.startAnimation(animation);

        theme = findViewById(R.id.theme);
        theme.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        theme.startAnimation(animation);

        setting = findViewById(R.id.setting);
        // Settings has its own listener, which is why onClick has no case for R.id.setting.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home_activity.this, setting_sec_activity.class));

            }
        });

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        setting.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialpad:
                startActivity(new Intent(Home_activity.this, DialMainActivity.class));
                break;

            case R.id.gallery:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 1 is the one onActivityResult checks, and the chooser lets the user
                // pick which gallery app handles the request.
                startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
                break;

            case R.id.bg:
                startActivity(new Intent(Home_activity.this,DefBackground.class));
                break;

            case R.id.theme:
                startActivity(new Intent(Home_activity.this, ThemeActivity.class));
                break;
        }

    }

    /**
     * Returns the DATA column of the first row for the uri. managedQuery ties the cursor to this
     * activity's lifecycle, so it is not closed here. getColumnIndexOrThrow throws when the column
     * is absent, and an empty result makes getString throw.
     */
    public String getRealPathFromUri(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity
                .managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives as RESULT_CANCELED and is ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectedUri = data.getData();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The picked image is read through the content resolver, so any picker's uri works.
            // Default options decode it at full size. A null result is still stored and
            // SetPhotoActivity still opens.
            try (InputStream in = getContentResolver().openInputStream(selectedUri)) {
                selectedBitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error nothing is stored and no screen is opened.
                return;
            }
            // The bitmap is handed over in a static field rather than in the intent extras.
            Glob.selectedBitmap = selectedBitmap;
            startActivity(new Intent(this, SetPhotoActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
