/*
 * Settings screen with a dial-check toggle and a row that picks a gallery image. The toggle's
 * state lives in BackgroundStore; its icon is set from that state at start and flipped together
 * with it on each tap. A picked image is decoded, placed in the static Glob.selectedBitmap, and
 * then SetPhotoActivity is started, as on the home screen.
 */
package garnotix.photocallerscreen.photophonedialer;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundStore;

import java.io.IOException;
import java.io.InputStream;

public class setting_sec_activity extends AppCompatActivity implements View.OnClickListener {

    ImageView dialCheck;
    BackgroundStore preferences;
    RelativeLayout dialingToneLayout;
    Uri selectedUri;
    Bitmap selectedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sec_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = BackgroundStore.getInstance(this);
        dialCheck = findViewById(R.id.img_dial_check);
        dialCheck.setOnClickListener(this);
        // Reading the stored flag here makes the icon match the saved state each time the screen
        // opens.
        dialCheck.setImageResource(preferences.isDialCheckEnabled() ? R.drawable.btn_true : R.drawable.btn_false);
        initDialingTone();
    }

    private void initDialingTone() {
        dialingToneLayout = findViewById(R.id.rl_dialing_tone_set);
        dialingToneLayout.setOnClickListener(this);
    }

    /**
     * Returns the DATA column of the first row, with the cursor managed by the activity. It throws
     * when the column is absent or the result is empty.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the rl_dialing_tone_set tap, and cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selectedUri = data.getData();
            BitmapFactory.Options options = new BitmapFactory.Options();
            try (InputStream in = getContentResolver().openInputStream(selectedUri)) {
                selectedBitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Glob.selectedBitmap = selectedBitmap;
            startActivity(new Intent(this, SetPhotoActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dial_check:
                // The stored value decides the new state, not the icon, so each tap flips what
                // BackgroundStore holds; stored true becomes false and the icon becomes btn_false.
                if (preferences.isDialCheckEnabled()) {
                    dialCheck.setImageResource(R.drawable.btn_false);
                    preferences.setDialCheckEnabled(false);
                } else {
                    dialCheck.setImageResource(R.drawable.btn_true);
                    preferences.setDialCheckEnabled(true);
                }
                break;
            case R.id.rl_dialing_tone_set:
                // There is no chooser here, so the system decides or asks which gallery app
                // handles the pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
        }
    }
}
