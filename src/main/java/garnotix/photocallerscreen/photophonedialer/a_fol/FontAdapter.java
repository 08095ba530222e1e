/*
 * Backs a RecyclerView of asset fonts. Each row loads its font from the item's asset path, then
 * shows the font file's name in that typeface. A tap applies the same typeface to Change_Fonts1's
 * static title view and to every static text view of KeypadFragment. Those static views must
 * already refer to live views when a row is tapped, because each of them is set directly.
 */
package garnotix.photocallerscreen.photophonedialer.a_fol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.photocallerscreen.photophonedialer.Change_Fonts1;
import garnotix.photocallerscreen.photophonedialer.d_fol.FontItem;
import garnotix.photocallerscreen.photophonedialer.fragments.KeypadFragment;

import java.util.ArrayList;

/**
 * Each cell shows a font's file name in that font. A tap sets the font on Change_Fonts1's title
 * and on the keypad's texts.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    ArrayList<FontItem> fontItems;
    Context context;

    public FontAdapter(ArrayList<FontItem> fontItems, Context context) {
        this.fontItems = fontItems;
        this.context = context;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform's one-line list row. FontHolder finds that row's text through
        // android.R.id.text1.
        return new FontHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        FontItem item = fontItems.get(position);
        // The typeface is created anew on every bind from the item's "folder/fileName" path. It is
        // final so the click listener below can capture it for that row.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), item.getPath());
        holder.nameText.setText(item.getFileName());
        holder.nameText.setTypeface(typeface);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change_Fonts1.titleText.setTypeface(typeface);
                // Covers the search field, the digits 0 to 9, star, hash and the change-fonts
                // label: fourteen views in all, changed together so the keypad keeps one font.
                TextView[] keypadTexts = {KeypadFragment.searchField, KeypadFragment.digit0Text,
                        KeypadFragment.digit1Text, KeypadFragment.digit2Text, KeypadFragment.digit3Text,
                        KeypadFragment.digit4Text, KeypadFragment.digit5Text, KeypadFragment.digit6Text,
                        KeypadFragment.digit7Text, KeypadFragment.digit8Text, KeypadFragment.digit9Text,
                        KeypadFragment.starText, KeypadFragment.hashText, KeypadFragment.changeFontsText};
                for (TextView text : keypadTexts) {
                    text.setTypeface(typeface);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per font item. An empty list shows no rows.
        return fontItems.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        FontHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(android.R.id.text1);
        }
    }
}
