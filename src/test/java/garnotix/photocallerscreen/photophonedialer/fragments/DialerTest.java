/*
 * Each test starts from a new Home_activity built in openHome; openDialer taps its dialpad button
 * and follows the recorded intent to DialMainActivity. page reads the fragment in layoutToReplace
 * to tell which tab is shown. Views are read through static fields on KeypadFragment and
 * Change_Fonts1, so an assertion sees whichever instance last set them. Permission requests are
 * answered by answerPermissions, which feeds a result intent back, and FakeProvider supplies the
 * call log rows.
 */
package garnotix.photocallerscreen.photophonedialer.fragments;

import static garnotix.photocallerscreen.photophonedialer.Screens.next;
import static garnotix.photocallerscreen.photophonedialer.Screens.resourceOf;
import static garnotix.photocallerscreen.photophonedialer.Screens.tap;
import static garnotix.photocallerscreen.photophonedialer.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.photocallerscreen.photophonedialer.Activity.ContactDetailActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.DialMainActivity;
import garnotix.photocallerscreen.photophonedialer.Activity.Home_activity;
import garnotix.photocallerscreen.photophonedialer.Activity.ThemeActivity;
import garnotix.photocallerscreen.photophonedialer.Change_Fonts1;
import garnotix.photocallerscreen.photophonedialer.FakeProvider;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.setting_sec_activity;
import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The dialer as Home_activity opens it: keypad, tabs, call log, text colour, fonts and keypad
 * styles.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    /**
     * The order matters: the request is compared to it, and answerPermissions pairs its results by
     * index, so the second entry, WRITE_CONTACTS, is the one it can deny.
     */
    private static final String[] CALL_LOG_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG};

    Home_activity home;

    @Before
    public void openHome() {
        // Rebuilt before every test so no test inherits another's screen.
        home = Robolectric.buildActivity(Home_activity.class).setup().get();
    }

    private DialMainActivity openDialer() {
        tap(home, R.id.dialpad);
        return next(home, DialMainActivity.class);
    }

    private Fragment page(DialMainActivity dialer) {
        return dialer.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
    }

    @Test
    public void keysBuildTheNumberAndTheCallKeyDialsIt() {
        DialMainActivity dialer = openDialer();
        // With an empty field the call key only shows a toast and starts nothing.
        tap(dialer, R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).getNextStartedActivity());

        // Twelve keys tapped in order build "1234567890*#".
        int[] keys = {R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6, R.id.fl_7,
                R.id.fl_8, R.id.fl_9, R.id.fl_0, R.id.fl_star, R.id.fl_hash};
        for (int key : keys) {
            tap(dialer, key);
        }
        assertEquals("1234567890*#", KeypadFragment.searchField.getText().toString());
        // Two backspaces remove the last two characters, "#" then "*", leaving "1234567890".
        tap(dialer, R.id.img_keypad_backspace);
        tap(dialer, R.id.img_keypad_backspace);
        assertEquals("1234567890", KeypadFragment.searchField.getText().toString());

        tap(dialer, R.id.img_keypad_call);
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1234567890", dial.getDataString());

        // The field keeps its text after dialling, so "#" and "1" are appended: "1234567890"
        // becomes "1234567890#1", and the "#" must come back whole in the dialled number.
        tap(dialer, R.id.fl_hash);
        tap(dialer, R.id.fl_1);
        tap(dialer, R.id.img_keypad_call);
        assertEquals("1234567890#1", shadowOf(dialer).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void backspaceOnAnEmptyFieldLeavesItEmpty() {
        DialMainActivity dialer = openDialer();
        // Backspace on an empty field must leave it empty, not throw.
        tap(dialer, R.id.img_keypad_backspace);
        assertEquals("", KeypadFragment.searchField.getText().toString());
    }

    @Test
    public void tabsAndFlingsChangeThePageAndSettingsOpens() {
        // Granted up front so the call log tab opens without a permission request.
        shadowOf(home.getApplication()).grantPermissions(CALL_LOG_PERMISSIONS);
        DialMainActivity dialer = openDialer();
        assertTrue(page(dialer) instanceof KeypadFragment);
        tap(dialer, R.id.img_call_log);
        assertTrue(page(dialer) instanceof CallLogFragment);
        tap(dialer, R.id.img_keypad);
        assertTrue(page(dialer) instanceof KeypadFragment);
        tap(dialer, R.id.img_contacts);
        // The contacts tab also shows CallLogFragment.
        assertTrue(page(dialer) instanceof CallLogFragment);
        tap(dialer, R.id.img_keypad);

        // A rightward fling, x 40 to 300, moves to the call log; 300 to 40 moves back to the
        // keypad; a second leftward one stays on the keypad.
        fling(dialer, 40, 300);
        assertTrue(page(dialer) instanceof CallLogFragment);
        fling(dialer, 300, 40);
        assertTrue(page(dialer) instanceof KeypadFragment);
        fling(dialer, 300, 40);
        assertTrue("a fling past the last page changes nothing", page(dialer) instanceof KeypadFragment);

        // Clears any pending started intent so next reads the one from the settings tap.
        shadowOf(dialer).getNextStartedActivity();
        tap(dialer, R.id.img_settings);
        next(dialer, setting_sec_activity.class);
    }

    private void fling(Activity activity, float fromX, float toX) {
        // Three events 20 ms apart at y 200: down, a move at the midpoint, up. For 40 to 300 the
        // move is at 170, covering 260 px in 40 ms.
        long start = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callLogAsksForPermissionsThenListsTheCalls() {
        // Three rows: a named call, an empty name, and a null name with an empty number; the photo
        // id column holds longs.
        FakeProvider.serve(CallLog.AUTHORITY,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_PHOTO_ID},
                new Object[]{"Alice", "5550001", 12L}, new Object[]{"", "5550002", 0L}, new Object[]{null, "", 0L});
        DialMainActivity dialer = openDialer();
        tap(dialer, R.id.img_call_log);
        ShadowActivity.PermissionsRequest request = shadowOf(dialer).getLastRequestedPermission();
        // Request code 214, with the permissions in the order of CALL_LOG_PERMISSIONS.
        assertEquals(214, request.requestCode);
        assertEquals(Arrays.asList(CALL_LOG_PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // Denying only WRITE_CONTACTS is enough for the denial toast.
        answerPermissions(dialer, PackageManager.PERMISSION_DENIED);
        assertEquals("Some Permission is Denied.", ShadowToast.getTextOfLatestToast());

        // Taps again to request once more, grants on the application, then answers with every
        // result granted.
        tap(dialer, R.id.img_call_log);
        shadowOf(dialer.getApplication()).grantPermissions(CALL_LOG_PERMISSIONS);
        answerPermissions(dialer, PackageManager.PERMISSION_GRANTED);
        ListView calls = page(dialer).getView().findViewById(R.id.list_call_log);
        // All three rows are listed, including the one with no name and no number.
        assertEquals(3, calls.getAdapter().getCount());
        ContactEntry unnamed = (ContactEntry) calls.getAdapter().getItem(1);
        // An empty cached name falls back to the number.
        assertEquals("5550002", unnamed.getName());

        tapItem(calls, 0);
        // Tapping row 0 puts its name, number and the served photo id 12 into the "contact" extra.
        ContactEntry opened = (ContactEntry) shadowOf(dialer).getNextStartedActivity().getSerializableExtra("contact");
        assertEquals("Alice", opened.getName());
        assertEquals("5550001", opened.getNumber());
        assertEquals(12L, opened.getId());

        // Row 2 has a null name and an empty number; its detail screen shows "Unknown".
        tapItem(calls, 2);
        ContactDetailActivity privateCall = next(dialer, ContactDetailActivity.class);
        assertEquals("Unknown", ((TextView) privateCall.findViewById(R.id.txt_contact_name)).getText().toString());
    }

    /**
     * Answers the pending permission request the way the system does; the second permission
     * gets the given result, the others are granted.
     */
    private void answerPermissions(DialMainActivity dialer, int writeContactsResult) {
        // Robolectric records the permission request as an activity started for result; its intent
        // is taken so the answer is tied to it.
        Intent request = shadowOf(dialer).getNextStartedActivityForResult().intent;
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CALL_LOG_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED,
                        writeContactsResult, PackageManager.PERMISSION_GRANTED});
        // Delivers the answer as that request's result, then runs the main looper so posted work
        // finishes.
        shadowOf(dialer).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedColourRecoloursTheKeypadAndCancelDoesNot() {
        DialMainActivity dialer = openDialer();
        // Cancelling the dialog must leave the colour taken before it.
        int before = KeypadFragment.digit5Text.getCurrentTextColor();
        pickColour(dialer, "#FF00C853", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, KeypadFragment.digit5Text.getCurrentTextColor());

        pickColour(dialer, "#FF00C853", AlertDialog.BUTTON_POSITIVE);
        // Accepting 0xFF00C853 must recolour the digit text, the search field, the call image's
        // tint and set a colour filter on the digit image.
        int green = Color.parseColor("#FF00C853");
        assertEquals(green, KeypadFragment.digit5Text.getCurrentTextColor());
        assertEquals(green, KeypadFragment.searchField.getCurrentTextColor());
        KeypadFragment keypad = (KeypadFragment) page(dialer);
        assertEquals(green, keypad.callImage.getImageTintList().getDefaultColor());
        assertNotNull(keypad.digit5Image.getColorFilter());
    }

    /**
     * Opens the colour dialog, types the hex into its first text field and presses the given
     * button.
     */
    private void pickColour(DialMainActivity dialer, String hex, int button) {
        tap(dialer, R.id.color_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(hex);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, returning the first EditText found, or null when there is none.
     */
    private EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedFontShowsOnTheTitleAndTheKeypad() {
        DialMainActivity dialer = openDialer();
        tap(dialer, R.id.ll_changeFont);
        Change_Fonts1 fonts = next(dialer, Change_Fonts1.class);
        RecyclerView list = fonts.findViewById(R.id.font_recycler_view);
        // Two fonts are listed, and the one at position 1 is tapped.
        assertEquals(2, list.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for an item not laid out; setup has laid
        // out both here.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotEquals(null, Change_Fonts1.titleText.getTypeface());
        // The same Typeface must reach the title and the keypad's digit and search field.
        assertEquals(Change_Fonts1.titleText.getTypeface(), KeypadFragment.digit7Text.getTypeface());
        assertEquals(Change_Fonts1.titleText.getTypeface(), KeypadFragment.searchField.getTypeface());

        // Done must finish the font screen.
        tap(fonts, R.id.done_btn);
        assertTrue(fonts.isFinishing());
    }

    @Test
    public void aChosenKeypadStyleShowsOnTheKeys() {
        // The style is chosen before the dialer opens; position 2 must give the keys key_3 and the
        // call button call_3.
        tap(home, R.id.theme);
        ThemeActivity styles = next(home, ThemeActivity.class);
        tapItem(styles.findViewById(R.id.defbackListv), 2);
        assertTrue(styles.isFinishing());

        DialMainActivity dialer = openDialer();
        KeypadFragment keypad = (KeypadFragment) page(dialer);
        // Compares by the resource each drawable was loaded from, not by drawable instance.
        assertEquals(R.drawable.key_3, resourceOf(keypad.digit4Image.getDrawable()));
        assertEquals(R.drawable.call_3, resourceOf(keypad.callImage.getDrawable()));
    }
}
