/*
 * Robolectric tests that drive Home_activity's buttons and check what the keypad fragment of a
 * newly opened DialMainActivity shows and plays. Each test gets a new Home_activity after clearing
 * the static Glob.selectedBitmap, and moves between screens with the Screens helpers tap and next.
 * openKeypad is called again after every change, because the tests check each setting on a keypad
 * opened after it. servePicked lets a picker's result carry a content uri that the shadow content
 * resolver answers with a known PNG.
 */
package garnotix.photocallerscreen.photophonedialer.fragments;

import static garnotix.photocallerscreen.photophonedialer.Screens.next;
import static garnotix.photocallerscreen.photophonedialer.Screens.resourceOf;
import static garnotix.photocallerscreen.photophonedialer.Screens.tap;
import static garnotix.photocallerscreen.photophonedialer.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import garnotix.photocallerscreen.photophonedialer.Activity.DefBackground;
import garnotix.photocallerscreen.photophonedialer.Activity.DialMainActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.Home_activity;
import garnotix.photocallerscreen.photophonedialer.Activity.SetPhotoActivity;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.setting_sec_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The keypad's look and sound as Home_activity's buttons set them: own background, built-in
 * backgrounds and the settings' dial check.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadLookTest {

    Home_activity home;

    @Before
    public void openHome() {
        // A static field outlives each test, so it is cleared before the activity is built;
        // otherwise an image picked in one test would still be set in the next.
        Glob.selectedBitmap = null;
        home = Robolectric.buildActivity(Home_activity.class).setup().get();
    }

    private KeypadFragment openKeypad() {
        // Each call taps the dialpad button again, so it reads the KeypadFragment of a new
        // DialMainActivity from the container R.id.layoutToReplace.
        tap(home, R.id.dialpad);
        DialMainActivity dialer = next(home, DialMainActivity.class);
        return (KeypadFragment) dialer.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
    }

    /**
     * A 60x90 magenta image that a picker's provider serves at that uri, with no file path.
     */
    private Uri servePicked(String uri) throws Exception {
        // One colour and uneven sides let the test tell a whole image from a cropped or turned
        // one: 60 wide, 90 high and magenta at the centre pixel (30, 45). PNG is lossless, so the
        // colour comes back exact.
        Bitmap picked = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(png.toByteArray()));
        return Uri.parse(uri);
    }

    @Test
    public void aGalleryImageCroppedOnTheCropScreenBecomesTheKeypadBackground() throws Exception {
        Uri picked = servePicked("content://com.example.photos/picked/1");
        tap(home, R.id.gallery);
        // The gallery button starts a picker, and the test hands back its result by hand with the
        // served uri as data, as a picker app would return it.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        SetPhotoActivity crop = next(home, SetPhotoActivity.class);
        // Done is tapped with no frame dragged, so the crop view gives back the whole picked
        // image.
        tap(crop, R.id.buttonDone);
        assertTrue(crop.isFinishing());

        BitmapDrawable background = (BitmapDrawable) openKeypad().keypadBackground.getBackground();
        assertEquals(60, background.getBitmap().getWidth());
        assertEquals(90, background.getBitmap().getHeight());
        assertEquals(Color.MAGENTA, background.getBitmap().getPixel(30, 45));
    }

    @Test
    public void theCropScreenClosesWithNoImage() {
        // Built with no intent and so no image uri, the crop screen finishes during setup.
        SetPhotoActivity crop = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aBuiltInBackgroundTappedInTheGridShowsOnTheKeypad() {
        // Before any choice the keypad shows dialpad_1; tapping grid position 2, the third item,
        // makes it dialpad_3.
        assertEquals(R.drawable.dialpad_1, resourceOf(openKeypad().keypadBackground.getBackground()));
        tap(home, R.id.bg);
        DefBackground grid = next(home, DefBackground.class);
        tapItem(grid.findViewById(R.id.defbackListv), 2);
        assertEquals("Background Selected !!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.dialpad_3, resourceOf(openKeypad().keypadBackground.getBackground()));
    }

    @Test
    public void theDialCheckFlipsItsIconAndTheKeyClickSound() throws Exception {
        // The shadow media player needs info for the click sound's resource uri; MediaInfo(30, 0)
        // gives it a 30 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + home.getPackageName() + "/" + R.raw.buttonclick),
                new ShadowMediaPlayer.MediaInfo(30, 0));
        KeypadFragment keypad = openKeypad();
        // With the dial check off by default, a key tap leaves the click sound unstarted.
        tap(keypad.getActivity(), R.id.fl_5);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(keypad.clickSound).getState());

        tap(home, R.id.setting);
        setting_sec_activity settings = next(home, setting_sec_activity.class);
        assertEquals(R.drawable.btn_false, resourceOf(((android.widget.ImageView) settings.findViewById(R.id.img_dial_check)).getDrawable()));
        tap(settings, R.id.img_dial_check);
        assertEquals(R.drawable.btn_true, resourceOf(((android.widget.ImageView) settings.findViewById(R.id.img_dial_check)).getDrawable()));

        // A new keypad is opened so that it reads the setting just turned on.
        keypad = openKeypad();
        tap(keypad.getActivity(), R.id.fl_5);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(keypad.clickSound).getState());

        tap(settings, R.id.img_dial_check);
        assertEquals(R.drawable.btn_false, resourceOf(((android.widget.ImageView) settings.findViewById(R.id.img_dial_check)).getDrawable()));
        keypad = openKeypad();
        tap(keypad.getActivity(), R.id.fl_5);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(keypad.clickSound).getState());

        // The dialing tone row asks for a result with request code 1. Answering it with a served
        // 60x90 image leads to the SetPhotoActivity of the app's root package, a different class
        // from the crop screen above, and leaves the picked image, 90 high, in
        // Glob.selectedBitmap.
        tap(settings, R.id.rl_dialing_tone_set);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(servePicked("content://media/external/images/media/2")));
        next(settings, garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.class);
        assertEquals(90, Glob.selectedBitmap.getHeight());
    }
}
