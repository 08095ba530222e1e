/*
 * Keeps the caller screen theme as text under one key in the private "caller_theme" preferences
 * file. Each instance opens the file through the given context, and writes are applied in the
 * background.
 */
package garnotix.photocallerscreen.photophonedialer.dialer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The caller screen theme, "1" to "10".
 */
public class SharedPrefs {

    private static final String THEME = "theme";

    private final SharedPreferences preferences;

    public SharedPrefs(Context context) {
        preferences = context.getSharedPreferences("caller_theme", Context.MODE_PRIVATE);
    }

    public String getTheme() {
        // Returns the empty string as the default when no theme has been chosen yet.
        return preferences.getString(THEME, "");
    }

    public void setTheme(String theme) {
        preferences.edit().putString(THEME, theme).apply();
    }
}
