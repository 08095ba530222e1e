/*
 * Shows the built-in backgrounds in a grid, stores the tapped one in the "key" shared preferences
 * and closes the screen.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.adapters.BackgroundAdapter;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundList;

public class DefBackground extends AppCompatActivity {

    GridView backgroundGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_def_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Anything that reads this choice back has to open the same "key" file and use the keys
        // "isdef" and "defno".
        SharedPreferences p = getApplicationContext().getSharedPreferences("key",MODE_PRIVATE);
        final SharedPreferences.Editor edit = p.edit();

        backgroundGrid = findViewById(R.id.defbackListv);

        // The adapter gets the same array, so a grid position is an index into
        // BackgroundList.backgrounds; tapping the third cell stores defno = 2.
        backgroundGrid.setAdapter(new BackgroundAdapter(this, BackgroundList.backgrounds));
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                edit.putBoolean("isdef",true);
                edit.putInt("defno",position);
                // apply writes to disk in the background, so the screen can close at once while
                // the new values are already visible in memory.
                edit.apply();
                Toast.makeText(DefBackground.this, "Background Selected !!", Toast.LENGTH_SHORT).show();

                // Closing right after the choice returns to whichever screen opened this one.
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
