/*
 * Hosts the dialer's tabs in one container: a keypad fragment and a call log fragment, switched by
 * the tab buttons or by horizontal flings, plus a fourth button that opens settings. currentPage
 * tracks the tab index from 0 to 2 for swiping. lastPage records which fragment, 1 or 2, to show
 * again on resume or once the contact and call log permissions come back granted. Every switch
 * goes through showFragment, which builds a new fragment and commits a replace onto the back
 * stack. The gesture detector receives touches from dispatchTouchEvent, from the container's touch
 * listener and from onTouchEvent.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundStore;
import garnotix.photocallerscreen.photophonedialer.fragments.CallLogFragment;
import garnotix.photocallerscreen.photophonedialer.fragments.KeypadFragment;
import garnotix.photocallerscreen.photophonedialer.fragments.SwipeHelper;
import garnotix.photocallerscreen.photophonedialer.setting_sec_activity;

import java.util.HashMap;
import java.util.Map;

public class DialMainActivity extends FragmentActivity implements View.OnClickListener {

    private boolean swiped;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Child views get the event first, but the value returned is the gesture detector's, so a
        // child's consumption of the touch is not reported upward.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    SwipeHelper swipeHelper;
    ImageView callLogButton, contactsButton, keypadButton, settingsButton;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    BackgroundStore preferences;
    CallLogFragment callLogFragment;
    KeypadFragment dialpadFragment;

    private GestureDetector gestureDetector;
    /**
     * currentPage starts at 2, matching the keypad shown by onCreate, and lastPageIndex is the
     * highest page a right-to-left fling can reach.
     */
    int currentPage = 2;
    int lastPage = 2;
    int lastPageIndex = 2;
    /**
     * onClick resets this to 0 just before openSettings, so a tap on the settings button always
     * opens the settings screen.
     */
    int settingsFlag = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_call_log:
                selectTab("0");
                break;
            case R.id.img_contacts:
                selectTab("1");
                break;
            case R.id.img_keypad:
                selectTab("2");
                break;
            case R.id.img_settings:
                settingsFlag = 0;
                openSettings();
                break;
        }
    }

    /**
     * "0" and "1" both show the call log fragment and set lastPage to 1. lastPage is what onResume
     * and the permission callback show again. currentPage follows the tab, so swipes go on from it.
     */
    private void selectTab(String position) {
        // parseInt needs a digit string, and onClick passes only "0", "1" or "2".
        currentPage = Integer.parseInt(position);
        if (position.equals("0")) {
            lastPage = 1;
            showFragment(1);
        } else if (position.equals("1")) {
            lastPage = 1;
            showFragment(1);
        } else if (position.equals("2")) {
            lastPage = 2;
            showFragment(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = BackgroundStore.getInstance(this);
        callLogButton = findViewById(R.id.img_call_log);
        contactsButton = findViewById(R.id.img_contacts);
        keypadButton = findViewById(R.id.img_keypad);
        settingsButton = findViewById(R.id.img_settings);
        callLogButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        keypadButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // The container's listener and the activity's onTouchEvent feed this same detector, so
        // flings over the empty container switch tabs too.
        gestureDetector = new GestureDetector(new SwipeListener());
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // The keypad is shown first. If the permission flag is already set, onResume commits it
        // again, so a first start puts two keypad replaces on the back stack.
        showFragment(2);
    }

    /**
     * Each call builds a fresh fragment with an empty argument Bundle and replaces whatever is in
     * layoutToReplace, with 0 and 1 both giving a call log. Every commit is added to the back
     * stack, so the stack grows with each switch. Any position other than 0 to 2 does nothing.
     */
    private void showFragment(int position) {
        switch (position) {
            case 2:

                Log.e("in 3rd position", "dialpad fragment");
                dialpadFragment = new KeypadFragment();
                dialpadFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, dialpadFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case 1:
                callLogFragment = new CallLogFragment();
                callLogFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, callLogFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case 0:
                callLogFragment = new CallLogFragment();
                callLogFragment.setArguments(new Bundle());
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.layoutToReplace, callLogFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling that drifts more than SWIPE_MAX_OFF_PATH vertically is not taken as a
                // tab swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    swiped = true;
                    // For example, on page 1 a right-to-left fling raises currentPage to 2 and
                    // clicks the keypad button, while on page 2 the fling changes nothing.
                    if (currentPage != lastPageIndex) {
                        currentPage++;
                        switch (currentPage) {
                            case 1:
                                onClick(contactsButton);
                                break;
                            case 2:
                                onClick(keypadButton);
                                break;
                        }
                    }

                // left to right swipe
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    swiped = true;
                    if (currentPage != 0) {
                        // For example, from 2 a left-to-right fling goes to 1 and shows the call
                        // log. From 1 it goes to 0, which has no case, so only currentPage changes
                        // and the call log stays on screen.
                        currentPage--;
                        switch (currentPage) {
                            case 1:
                                onClick(contactsButton);
                                break;
                            case 2:
                                onClick(keypadButton);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // nothing
            }
            // Returning false leaves the fling marked as not consumed, even when a tab was
            // switched.
            return false;
        }
    }

    /**
     * The distances are in pixels and the velocity in pixels per second, the units GestureDetector
     * reports.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 214) {
            // All three permissions start as granted, so one missing from this result counts as
            // granted, and only a reported denial fails the check.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_CALL_LOG, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

                // The flag is kept in BackgroundStore, so onResume goes on showing lastPage on
                // later starts as well.
                preferences.setPermissionGranted(true);
                try {
                    showFragment(lastPage);
                } catch (Exception ex) {
                    Log.i("Photo Dialer", "");
                }
            } else {
                Toast.makeText(DialMainActivity.this, "Some Permission is Denied.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from settings, and commits a new fragment
        // each time.
        if (preferences.isPermissionGranted()) {
            showFragment(lastPage);
        }
    }

    private void openSettings() {
        if (settingsFlag == 0) {
            Intent intent = new Intent(DialMainActivity.this, setting_sec_activity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // After super handles back, which may pop a fragment, finish ends the activity anyway, so
        // back always leaves this screen.
        super.onBackPressed();
        finish();
    }
}
