/*
 * Shows the keypad key images from BackgroundList.keyImages in a grid and stores the tapped cell's
 * position as the keypad style through the application-wide BackgroundStore before closing. Unlike
 * the caller theme picker, the stored value is the zero-based position itself, because it is used
 * directly as an index into the key and call image arrays.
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
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundList;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundStore;

/**
 * Grid of keypad styles. Choosing one stores it and closes the screen.
 */
public class ThemeActivity extends AppCompatActivity {

    GridView styleGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_def_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        styleGrid = findViewById(R.id.defbackListv);
        // The grid's cells come from keyImages, so every stored position is a valid index into
        // keyImages and, because the two arrays have the same length, into callImages as well.
        styleGrid.setAdapter(new BackgroundAdapter(this, BackgroundList.keyImages));
        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position unchanged. A tap on the third cell stores 2, which selects
                // key_3 and call_3.
                BackgroundStore.getInstance(ThemeActivity.this).setKeypadStyle(position);
                finish();
            }
        });
    }
}
