/*
 * Shows the font files from the app's lowercase "fonts" asset folder in a three-column grid, and
 * closes when the done button is pressed. onCreate binds the title and grid views, then calls
 * loadFonts with "Fonts". loadFonts lists the asset folder, wraps each file name in a FontItem and
 * passes the list, together with this activity, to FontAdapter. The title TextView is kept in a
 * public static field, so code without a reference to this activity can reach it.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import garnotix.photocallerscreen.photophonedialer.a_fol.FontAdapter;
import garnotix.photocallerscreen.photophonedialer.d_fol.FontItem;

import java.io.IOException;
import java.util.ArrayList;

public class Change_Fonts1 extends AppCompatActivity {
    public static TextView titleText;
    RecyclerView recyclerView;
    ArrayList<FontItem> fontItems;

    Button done_btn;

    /**
     * Fills the grid only when assetRootDir is exactly "Fonts". Any other value leaves fontItems
     * empty and sets no adapter.
     */
    public void loadFonts(String assetRootDir) {
        this.fontItems = new ArrayList<>();
        AssetManager assets = getResources().getAssets();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // only the "Fonts" asset folder is listed
        if (assetRootDir.equals("Fonts")) {
            try {
                this.recyclerView.setLayoutManager(gridLayoutManager);
                try {
                    // The folder name is lowercased before listing, so the asset path read is
                    // "fonts" even though the guard above compares against "Fonts". Each FontItem
                    // gets that same lowercase folder and the bare file name.
                    String[] list1 = assets.list(assetRootDir.toLowerCase());
                    if (list1 != null) {
                        for (String fileName : list1) {
                            this.fontItems.add(new FontItem(assetRootDir.toLowerCase(), fileName));
                        }
                        // The adapter is set only when listing returns a non-null array. An empty
                        // folder still gets an adapter, with zero items.
                        this.recyclerView.setAdapter(new FontAdapter(this.fontItems, this));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__fonts);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleText = findViewById(R.id.Txt_FontChanger);
        this.recyclerView = findViewById(R.id.font_recycler_view);
        // Must run after recyclerView is bound on the line above, because loadFonts sets its
        // layout manager.
        loadFonts("Fonts");


        done_btn = findViewById(R.id.done_btn);

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts the same as the system back action, because onBackPressed only defers to
                // the superclass.
                onBackPressed();

            }
        });

    }


}
