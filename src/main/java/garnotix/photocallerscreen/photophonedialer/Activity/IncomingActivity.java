/*
 * A full-screen incoming-call screen showing the caller photo from the root-package
 * SetPhotoActivity.bitmap with the static number and name. onCreate reads these only once, so they
 * must be assigned before the activity starts. A theme string from SharedPrefs picks matching
 * answer and reject icons. Answering sends a headset-hook key to the telecom media session on API
 * 21 and up, or an ordered media-button broadcast on older releases. Rejecting calls endCall on
 * the internal telephony object through reflection. A call-state listener registered in onCreate
 * and removed in onDestroy closes the screen once the phone goes idle.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.ServiceDemo;
import garnotix.photocallerscreen.photophonedialer.dialer.SharedPrefs;

import java.lang.reflect.Method;

public class IncomingActivity extends AppCompatActivity {

    private static final String TAG = null;
    public static String calling_number;
    public static final String KEY_p_id = "trans_call";
    public static final String PREFS_NAME = "trans_call";

    ImageView ImagePhoto;

    /**
     * Static so a caller can set them before launching this screen; onCreate copies them into the
     * text views once, so later changes are not shown.
     */
    public static String number;
    public static String name;
    public static TextView text;
    private static String Numberr;


    private static String contactID;
    private static String contactName;

    private static final boolean USE_ITELEPHONY = true;
    public Context context;
    public static String filepath;
    public static String dangerString;
    public static Activity incommimg_activity;
    public static Boolean ringing = false;
    public static boolean isstarttimertask = false;
    private NotificationManager notificationManager;
    private Thread splashTread;
    private int _splashTime = 1000;
    final Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    private PackageManager pm;
    private ImageView Image_Photo;
    ImageView reject, answer;
    private TextView cont_name, phon_num, name1;
    private String final_contact;
    private Bitmap photo;
    private int themeno;

    private String temp_no, temp_photo;
    private phonestatelistner call;


    private Handler handlernew = new Handler();



    /**
     * Posting this runnable to a handler closes the screen.
     */
    private Runnable hangUP = new Runnable() {
        public void run() {
            IncomingActivity.this.finish();
        }
    };
    double timeout = 7;


    public static TelephonyManager localTelephonyManager;
    private String path;
    SharedPrefs sharedPrefs;



    //region onCreate()
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incoming);
        answer = findViewById(R.id.answer);


        sharedPrefs = new SharedPrefs(this);


        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);


        reject = findViewById(R.id.reject);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The proximity kind of wake lock blanks the screen while the sensor is covered, but only
        // while the lock is held.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");

        ImagePhoto = findViewById(R.id.Image_Photo);
        // Shows the bitmap most recently stored in the shared static field; with none set, the
        // image view stays empty.
        ImagePhoto.setImageBitmap(garnotix.photocallerscreen.photophonedialer.SetPhotoActivity.bitmap);
        cont_name = findViewById(R.id.cont_name);
        phon_num = findViewById(R.id.phon_num);
        phon_num.setText(number);
        cont_name.setText(name);

        reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends the call before closing the screen. The call-state listener triggers this
                // same click when the phone goes idle.
                CallEnd();
                stopService(new Intent(getApplicationContext(), IncomingActivity.class));

                IncomingActivity.this.finish();
            }
        });

        // Theme strings "1" through "10" select the matching icon pair; any other value falls back
        // to the first theme's icons.
        if (sharedPrefs.getTheme().equals("1")) {
            answer.setImageResource(R.drawable.theme_call_1);
            reject.setImageResource(R.drawable.theme_end_1);

        } else if (sharedPrefs.getTheme().equals("2")) {
            answer.setImageResource(R.drawable.theme_call_2);
            reject.setImageResource(R.drawable.theme_end_2);

        } else if (sharedPrefs.getTheme().equals("3")) {
            reject.setImageResource(R.drawable.theme_end_3);
            answer.setImageResource(R.drawable.theme_call_3);

        } else if (sharedPrefs.getTheme().equals("4")) {
            reject.setImageResource(R.drawable.theme_end_4);
            answer.setImageResource(R.drawable.theme_call_4);

        } else if (sharedPrefs.getTheme().equals("5")) {
            reject.setImageResource(R.drawable.theme_end_5);
            answer.setImageResource(R.drawable.theme_call_5);

        } else if (sharedPrefs.getTheme().equals("6")) {
            reject.setImageResource(R.drawable.theme_end_6);
            answer.setImageResource(R.drawable.theme_call_6);

        } else if (sharedPrefs.getTheme().equals("7")) {
            reject.setImageResource(R.drawable.theme_end_7);
            answer.setImageResource(R.drawable.theme_call_7);

        } else if (sharedPrefs.getTheme().equals("8")) {
            reject.setImageResource(R.drawable.theme_end_8);
            answer.setImageResource(R.drawable.theme_call_8);

        } else if (sharedPrefs.getTheme().equals("9")) {
            reject.setImageResource(R.drawable.theme_end_9);
            answer.setImageResource(R.drawable.theme_call_9);

        } else if (sharedPrefs.getTheme().equals("10")) {
            reject.setImageResource(R.drawable.theme_end_10);
            answer.setImageResource(R.drawable.theme_call_10);

        } else{
            reject.setImageResource(R.drawable.theme_end_1);
            answer.setImageResource(R.drawable.theme_call_1);

        }

        // Answer the incoming call
        answer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // API 26 and up sends a full press (down and up) through the media session, and 21
                // to 25 sends only the release. Both run on a new thread so the session lookup
                // stays off the UI thread.
                if (Build.VERSION.SDK_INT >= 26) {

                    new Thread(new MediaKeyPressRunnable(IncomingActivity.this)).start();
                }else if (Build.VERSION.SDK_INT >= 21) {
                    new Thread(new MediaKeyReleaseRunnable(IncomingActivity.this)).start();
                } else {
                    // Below API 21, down and up HEADSETHOOK events are sent as ordered
                    // MEDIA_BUTTON broadcasts limited to receivers holding CALL_PRIVILEGED,
                    // imitating a wired headset button, which answers a ringing call.
                    Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                    intent.putExtra("android.intent.extra.KEY_EVENT", keyEvent);
                    sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

                    Intent intent1 = new Intent("android.intent.action.MEDIA_BUTTON");
                    KeyEvent keyEvent1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                    intent1.putExtra("android.intent.extra.KEY_EVENT", keyEvent1);
                    sendOrderedBroadcast(intent1, "android.permission.CALL_PRIVILEGED");
                }
            }
        });


        // Whenever the call state becomes IDLE, the listener clicks reject, so the screen closes
        // when the call ends or is missed. onDestroy unregisters it.
        call = new phonestatelistner(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // On a device with no telephony service, no listener is registered and the screen will not
        // close by itself when the call ends.
        if (tm != null) {
            tm.listen(call, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Unregistering matters: otherwise a later idle state would still click the reject
            // button of this destroyed activity.
            tm.listen(call, PhoneStateListener.LISTEN_NONE);
        }
    }


    //region Reject Call
    public void CallEnd() {
        // Class.forName on the runtime class name yields the concrete TelephonyManager class,
        // whose hidden getITelephony is made accessible and invoked. endCall is then looked up on
        // the concrete class of the object it returns.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(telephonyManager); // Get the internal ITelephony object
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.invoke(telephonyService);

        } catch (Exception e) {
            // Any failure, such as the method being absent or access being refused, is only
            // printed, and the call carries on.
            e.printStackTrace();
        }
    }

    /**
     * Only CALL_STATE_IDLE has an effect; RINGING and OFFHOOK leave the screen as it is, so it
     * stays open while the phone rings and after the call is answered.
     */
    class phonestatelistner extends PhoneStateListener {
        final IncomingActivity activity;

        phonestatelistner(IncomingActivity incomingActivity) {
            this.activity = incomingActivity;
        }

        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Runs the reject handler, which also calls CallEnd although the call is
                    // already over, then finishes the activity.
                    reject.performClick();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
    //endregion


    class MediaKeyReleaseRunnable implements Runnable {
        final IncomingActivity activity;

        MediaKeyReleaseRunnable(IncomingActivity incomingActivity) {
            this.activity = incomingActivity;
        }

        /**
         * getActiveSessions with the ServiceDemo component is only allowed when that component is
         * an enabled notification listener. Otherwise a SecurityException is thrown and swallowed,
         * and no key is sent. Only a key-up is dispatched, and only to the first session owned by
         * the telecom package.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            try {
                for (android.media.session.MediaController activecontroller : ((MediaSessionManager) activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE)).getActiveSessions(new ComponentName(activity.getApplicationContext(), ServiceDemo.class))) {
                    if ("com.android.server.telecom".equals(activecontroller.getPackageName())) {
                        activecontroller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        return;
                    }
                }
            } catch (SecurityException e) {
            }
        }
    }


    class MediaKeyPressRunnable implements Runnable {
        final IncomingActivity activity;

        MediaKeyPressRunnable(IncomingActivity incomingActivity) {
            this.activity = incomingActivity;
        }

        /**
         * Sends a full press, key-down then key-up, to the first telecom-owned session and stops.
         * If no such session exists, the loop ends without sending anything, and a
         * SecurityException is ignored the same way.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            try {
                for (android.media.session.MediaController activecontroller : ((MediaSessionManager) activity.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE)).getActiveSessions(new ComponentName(activity.getApplicationContext(), ServiceDemo.class))) {
                    if ("com.android.server.telecom".equals(activecontroller.getPackageName())) {
                        activecontroller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                        activecontroller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        return;
                    }
                }
            } catch (SecurityException e) {
            }
        }
    }
}
