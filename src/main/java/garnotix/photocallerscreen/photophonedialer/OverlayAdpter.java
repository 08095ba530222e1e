/*
 * Adapter that shows one thumbnail per overlayModel. It decodes the drawable resource id returned
 * by getThum into the ImageView of an item_overlay layout. Item ids are list positions.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class OverlayAdpter extends BaseAdapter {


    Context context;
    ArrayList<overlayModel> arrayList;
    private int columns = 4;


    /**
     * The raw ArrayList is stored as given. Its elements must be overlayModel instances, or
     * getView fails with a ClassCastException.
     */
    public OverlayAdpter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled views are reused, but the thumbnail is decoded from resources again on every
        // call.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_overlay, null);

        }
        ImageView imageView = convertView.findViewById(R.id.overlay_img);

        int thum = arrayList.get(position).getThum();
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), thum));


        return convertView;
    }


}
