/*
 * Robolectric tests for the caller screen flow. They cover the on/off switch on HomeSec_Activity,
 * the preset and gallery photo pickers that lead to CropActivity, the crop's rotation and save,
 * the theme grid's effect on IncomingActivity, and the ringing broadcast handled by
 * IncomingCallReceiver. Because the screens share static fields and a photo file, reset clears
 * those before every test. Helpers from Screens drive taps, follow started activities and read
 * drawable ids.
 */
package garnotix.photocallerscreen.photophonedialer;

import static garnotix.photocallerscreen.photophonedialer.Screens.next;
import static garnotix.photocallerscreen.photophonedialer.Screens.resourceOf;
import static garnotix.photocallerscreen.photophonedialer.Screens.tap;
import static garnotix.photocallerscreen.photophonedialer.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import garnotix.photocallerscreen.photophonedialer.Activity.Image_setActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.IncomingActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.SetThemeActivity;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.add.CropActivity;
import garnotix.photocallerscreen.photophonedialer.dialer.Preferences_Value;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo caller screen half: the switch, the caller photo, its crop, the themes and the
 * incoming call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealMediaStoreImages.class)
public class CallerScreenTest {

    Context app;
    File photo;

    /**
     * Statics such as SetPhotoActivity.bitmap and IncomingActivity.number outlive a single test in
     * the same JVM, and photo.jpeg lives on external storage. Clearing both keeps each test from
     * seeing another test's photo or caller.
     */
    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        SetPhotoActivity.bitmap = null;
        SetPhotoActivity.bitmapselectedImage = null;
        IncomingActivity.number = null;
        IncomingActivity.name = null;
        photo = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/photo.jpeg");
        photo.delete();
    }

    /**
     * Writes a blank JPEG of the given size, creating its folder first. The sizes are what later
     * assertions compare.
     */
    private void writePhoto(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Answers the gallery request (code 2) of that screen with a picked image.
     */
    private void pickFromGallery(Activity screen) throws IOException {
        // The screen under test must already have asked for a gallery pick. The request has to
        // carry code 2 and ACTION_PICK.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpeg");
        writePhoto(picked, 50, 30);
        // Returns a 50 by 30 image by file URI, which the screen decodes into bitmapselectedImage.
        // The width check confirms that the decode happened.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(50, SetPhotoActivity.bitmapselectedImage.getWidth());
    }

    /**
     * Maps an ImageView's current drawable back to its resource id, so assertions can compare it
     * with R.drawable values.
     */
    private static int image(Activity screen, int id) {
        return resourceOf(((ImageView) screen.findViewById(id)).getDrawable());
    }

    /**
     * Without photo.jpeg, tapping the switch only shows a toast and offers the gallery. Once the
     * file exists, the switch turns on, enables the gallery and theme rows, and survives a new
     * screen. Turning it off disables them and greys them out again.
     */
    @Test
    public void theSwitchNeedsADefaultPhotoThenFlipsAndIsRestored() throws IOException {
        HomeSec_Activity home = Robolectric.buildActivity(HomeSec_Activity.class).setup().get();
        assertEquals(R.drawable.btn_false, image(home, R.id.incomingService));
        tap(home, R.id.incomingService);
        assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", app));
        pickFromGallery(home);
        next(home, CropActivity.class);

        // The blank photo stands in for a finished crop, which is what lets the next tap turn the
        // switch on.
        writePhoto(photo, 40, 40);
        tap(home, R.id.incomingService);
        assertTrue(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", app));
        assertEquals(R.drawable.btn_true, image(home, R.id.incomingService));
        assertTrue(home.findViewById(R.id.layout_gallery).isClickable());
        assertEquals(app.getColor(R.color.colorPrimary), ((TextView) home.findViewById(R.id.txt_theme)).getCurrentTextColor());

        // A fresh screen must read the stored switch, so its button and row state match the
        // earlier tap.
        HomeSec_Activity reopened = Robolectric.buildActivity(HomeSec_Activity.class).setup().get();
        assertEquals(R.drawable.btn_true, image(reopened, R.id.incomingService));
        assertTrue(reopened.findViewById(R.id.layout_theme).isClickable());
        tap(reopened, R.id.incomingService);
        assertFalse(Preferences_Value.getServiceOnOff("SERVICE_ONOFF", app));
        assertFalse(reopened.findViewById(R.id.layout_theme).isClickable());
        assertEquals(app.getColor(R.color.gray), ((TextView) reopened.findViewById(R.id.txt_gallery)).getCurrentTextColor());

        // Back from the home screen goes to Launcher_Activity.
        reopened.onBackPressed();
        assertEquals(Launcher_Activity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tapping preset cell 3 saves a 96 px wide bitmap in memory and a 128 px high JPEG on disk,
     * then moves on to the home screen. The set image button instead goes through the gallery to
     * the crop.
     */
    @Test
    public void aPresetPhotoIsSavedAsTheCallerPhotoAndTheGalleryLeadsToTheCrop() throws IOException {
        Image_setActivity presets = Robolectric.buildActivity(Image_setActivity.class).setup().get();
        tapItem(presets.findViewById(R.id.gridview), 3);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(96, SetPhotoActivity.bitmap.getWidth());
        assertEquals(128, BitmapFactory.decodeFile(photo.getPath()).getHeight());
        next(presets, HomeSec_Activity.class);

        presets = Robolectric.buildActivity(Image_setActivity.class).setup().get();
        tap(presets, R.id.setimage);
        pickFromGallery(presets);
        next(presets, CropActivity.class);
    }

    /**
     * A 40 by 20 source rotated right once must come out as 20 by 40, both in
     * SetPhotoActivity.bitmap and in the saved file.
     */
    @Test
    public void theCropScreenTurnsAndSavesTheCallerPhoto() {
        SetPhotoActivity.bitmapselectedImage = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        tap(crop, R.id.buttonRotateRight);
        tap(crop, R.id.buttonDone);
        assertTrue(crop.isFinishing());
        assertEquals(20, SetPhotoActivity.bitmap.getWidth());
        assertEquals(40, SetPhotoActivity.bitmap.getHeight());
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    /**
     * The default photo button goes through the gallery to the crop, and the set contact button
     * closes the screen.
     */
    @Test
    public void theDefaultPhotoScreenPicksFromTheGalleryAndCloses() throws IOException {
        SetPhotoActivity screen = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        tap(screen, R.id.defaultPhoto);
        pickFromGallery(screen);
        next(screen, CropActivity.class);
        tap(screen, R.id.setContact);
        assertTrue(screen.isFinishing());
    }

    /**
     * Sets the call state to ringing before building IncomingActivity, so the screen starts as it
     * would for a live call.
     */
    private ActivityController<IncomingActivity> ring() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        return Robolectric.buildActivity(IncomingActivity.class).setup();
    }

    /**
     * With no theme stored, the incoming screen uses theme 1. The switch is turned on first
     * because the theme row only responds while the switch is on. Tapping grid position 4 then
     * makes the next ring use theme 5.
     */
    @Test
    public void aThemeTappedInTheGridDressesTheIncomingCall() {
        IncomingActivity incoming = ring().get();
        assertEquals(R.drawable.theme_call_1, image(incoming, R.id.answer));
        assertEquals(R.drawable.theme_end_1, image(incoming, R.id.reject));

        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app);
        HomeSec_Activity home = Robolectric.buildActivity(HomeSec_Activity.class).setup().get();
        tap(home, R.id.layout_theme);
        SetThemeActivity themes = next(home, SetThemeActivity.class);
        tapItem(themes.findViewById(R.id.defbackListv), 4);
        assertTrue(themes.isFinishing());

        incoming = ring().get();
        assertEquals(R.drawable.theme_call_5, image(incoming, R.id.answer));
        assertEquals(R.drawable.theme_end_5, image(incoming, R.id.reject));
    }

    /**
     * sendBroadcast only queues delivery. Idling the main looper runs the receiver before the test
     * checks which activity was started.
     */
    private void broadcastRinging(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Steps through the receiver's guards in order. First the switch is off. Then the switch is on
     * and no call log permission is held, so a ring without a number still starts the screen. A
     * ring with a number starts it in a new task. With the permission granted, a ring without a
     * number starts nothing. Finally the screen closes when the call goes idle.
     */
    @Test
    public void aRingingCallWithTheSwitchOnShowsTheCallerScreenUntilTheCallEnds() throws IOException {
        writePhoto(photo, 30, 60);
        broadcastRinging("5550100");
        assertNull("the switch is off", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Preferences_Value.setServiceOnOff("SERVICE_ONOFF", true, app);
        // The fake contacts provider answers the phone lookup with "Erin", which the receiver
        // stores as the caller name.
        FakeProvider.serve(ContactsContract.AUTHORITY, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, new Object[]{"Erin"});
        broadcastRinging(null);
        assertNotNull("no READ_CALL_LOG, one broadcast", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        broadcastRinging("5550100");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        broadcastRinging(null);
        assertNull("the same ring without its number", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The number and name come from the last broadcast that got past the guards ("5550100" and
        // "Erin"), because the later null-number ring returned before touching them. The photo is
        // the 30 by 60 file loaded while bitmap was null.
        ActivityController<IncomingActivity> screen = ring();
        IncomingActivity incoming = screen.get();
        assertEquals("5550100", ((TextView) incoming.findViewById(R.id.phon_num)).getText().toString());
        assertEquals("Erin", ((TextView) incoming.findViewById(R.id.cont_name)).getText().toString());
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) incoming.findViewById(R.id.Image_Photo)).getDrawable()).getBitmap();
        assertSame(SetPhotoActivity.bitmap, shown);
        assertEquals(60, shown.getHeight());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Going idle must close the screen. Destroying it must then clear its phone state
        // listener, so no events stay registered.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(incoming.isFinishing());
        screen.destroy();
        assertEquals("the closed screen stops listening", PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
