/*
 * Feeds a GridView with one ImageView per drawable id in the given array. The cell's position
 * serves as both its item id and its index into the array.
 */
package garnotix.photocallerscreen.photophonedialer.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A grid cell per drawable id.
 */
public class BackgroundAdapter extends BaseAdapter {

    Context context;
    int[] images;

    public BackgroundAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so click listeners receive the same index that picker screens
        // store.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one, and only creates and sizes a new
        // ImageView when convertView is null.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Converts 120 dp to pixels. At a density of 2.0 each cell is 240 px high, and at 1.5
            // it is 180 px high.
            int height = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Sets the image on both new and recycled cells, so a reused cell never keeps its old
        // picture.
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
