/*
 * Lists contact or call log entries as two-line rows of name and number, and filters them by text.
 * allContacts keeps the full list given to the constructor. shownContacts is what the rows read,
 * and it starts as that same list. Each filter pass builds a new list from allContacts and swaps
 * it into shownContacts, so a new search always starts from the full list.
 */
package garnotix.photocallerscreen.photophonedialer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

import java.util.ArrayList;

/**
 * Name and number per row. The filter keeps the entries whose name or number contains the text.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

    Context context;
    ArrayList<ContactEntry> allContacts;
    ArrayList<ContactEntry> shownContacts;

    public ContactAdapter(Context context, ArrayList<ContactEntry> contacts) {
        this.context = context;
        this.allContacts = contacts;
        // Both fields point to one list until the first filter result replaces shownContacts.
        this.shownContacts = contacts;
    }

    @Override
    public int getCount() {
        return shownContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return shownContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's position in the shown list, so it changes when a filter runs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the platform's two-line row only when no recycled view is given. text1 holds
        // the name and text2 the number.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ContactEntry contact = shownContacts.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.getNumber());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "", which every string contains, so clearing the
                // search shows all entries again.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<ContactEntry> matches = new ArrayList<>();
                for (ContactEntry contact : allContacts) {
                    // The name match ignores case while the number is compared as stored. Typing
                    // "ER" becomes "er" and matches "Erin". Typing "555" matches any number
                    // containing 555.
                    if (contact.getName().toLowerCase().contains(text) || contact.getNumber().contains(text)) {
                        matches.add(contact);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. Replacing the list and then
                // notifying makes the rows read the new matches.
                shownContacts = (ArrayList<ContactEntry>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
