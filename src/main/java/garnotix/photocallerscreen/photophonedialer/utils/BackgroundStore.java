package garnotix.photocallerscreen.photophonedialer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The dialer's stored settings: the custom keypad background, the keypad style, whether the call
 * log permissions were granted and the dial check (the key click sound). One instance per
 * application.
 */
public class BackgroundStore {

    private static final String BACKGROUND = "background";
    private static final String KEYPAD_STYLE = "keypad_style";
    private static final String PERMISSION_GRANTED = "permission_granted";
    private static final String DIAL_CHECK = "dial_check";

    private static BackgroundStore instance;

    private final Context context;
    private final SharedPreferences preferences;

    private BackgroundStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("background_store", Context.MODE_PRIVATE);
    }

    public static synchronized BackgroundStore getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BackgroundStore(application);
        }
        return instance;
    }

    /**
     * The custom background as BitmapCodec text.
     */
    public void setBackground(String encodedImage) {
        preferences.edit().putString(BACKGROUND, encodedImage).apply();
    }

    public String getBackgroundImage() {
        return preferences.getString(BACKGROUND, null);
    }

    /**
     * Index into BackgroundList.keyImages and callImages.
     */
    public int getKeypadStyle() {
        return preferences.getInt(KEYPAD_STYLE, 0);
    }

    public void setKeypadStyle(int style) {
        preferences.edit().putInt(KEYPAD_STYLE, style).apply();
    }

    public boolean isPermissionGranted() {
        return preferences.getBoolean(PERMISSION_GRANTED, false);
    }

    public void setPermissionGranted(boolean granted) {
        preferences.edit().putBoolean(PERMISSION_GRANTED, granted).apply();
    }

    public boolean isDialCheckEnabled() {
        return preferences.getBoolean(DIAL_CHECK, false);
    }

    public void setDialCheckEnabled(boolean enabled) {
        preferences.edit().putBoolean(DIAL_CHECK, enabled).apply();
    }

    /**
     * The key click sound follows the settings screen's dial check.
     */
    public boolean isClickSoundEnabled() {
        return isDialCheckEnabled();
    }
}
