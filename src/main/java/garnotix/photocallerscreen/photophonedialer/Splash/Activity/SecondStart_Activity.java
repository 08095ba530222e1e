/*
 * Shows the start layout and opens Launcher_Activity each time its start button is tapped. The
 * screen does not finish itself, so back from the launcher returns here.
 */
package garnotix.photocallerscreen.photophonedialer.Splash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.Launcher_Activity;
import garnotix.photocallerscreen.photophonedialer.R;

/**
 * The app's start screen: its start button opens Launcher_Activity.
 */
public class SecondStart_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_start);
        findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondStart_Activity.this, Launcher_Activity.class));
            }
        });
    }
}
