/*
 * Shows the ten caller screen theme drawables in a grid and, on a tap, stores that cell's
 * one-based number through SharedPrefs and closes. The incoming call screen reads the stored
 * number back to choose its answer and reject images, as the test's tap on position 4 that yields
 * theme_call_5 and theme_end_5 shows.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.adapters.BackgroundAdapter;
import garnotix.photocallerscreen.photophonedialer.dialer.SharedPrefs;

/**
 * Grid of the ten caller screen themes. Choosing one stores "1" to "10" and closes the screen.
 */
public class SetThemeActivity extends AppCompatActivity {

    /**
     * The order here fixes the stored numbers: the entry at index i is saved as i + 1, so
     * theme_call_1 is "1" and theme_call_10 is "10".
     */
    static final int[] THEMES = {R.drawable.theme_call_1, R.drawable.theme_call_2,
            R.drawable.theme_call_3, R.drawable.theme_call_4, R.drawable.theme_call_5,
            R.drawable.theme_call_6, R.drawable.theme_call_7, R.drawable.theme_call_8,
            R.drawable.theme_call_9, R.drawable.theme_call_10};

    GridView themeGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_def_background);
        // Hides the status bar so the grid fills the whole screen, as the other picker screens in
        // this package do.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        themeGrid = findViewById(R.id.defbackListv);
        themeGrid.setAdapter(new BackgroundAdapter(this, THEMES));
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adds one because the stored themes count from 1 while grid positions count from
                // 0. A tap on the fifth cell, position 4, stores "5".
                new SharedPrefs(SetThemeActivity.this).setTheme(String.valueOf(position + 1));
                // Closes right after the write. apply() writes in the background, so the next
                // screen that reads the theme already sees the new value from memory.
                finish();
            }
        });
    }
}
