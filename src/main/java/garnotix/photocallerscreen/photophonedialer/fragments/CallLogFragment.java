/*
 * Lists the phone's call log, newest first, through ContactAdapter, and opens
 * ContactDetailActivity with the tapped entry. The view is built in onCreateView: if any of the
 * three permissions is missing, it asks for all three with request code 214 and returns the view
 * with no adapter, so the empty view is what shows. The list is read once per view creation, so a
 * grant only shows up after the view is created again.
 */
package garnotix.photocallerscreen.photophonedialer.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import garnotix.photocallerscreen.photophonedialer.Activity.ContactDetailActivity;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.adapters.ContactAdapter;
import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

import java.util.ArrayList;

/**
 * The phone's call log. Until its permissions are granted it asks for them with request code 214,
 * which DialMainActivity answers.
 */
public class CallLogFragment extends Fragment {

    /**
     * Contacts read and write plus call log read are requested together, so one dialog covers
     * every one of them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG};

    ListView callList;
    ContactAdapter contactAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        callList = rootView.findViewById(R.id.list_call_log);
        callList.setEmptyView(rootView.findViewById(R.id.txt_empty_log));
        // Stops at the first missing permission. Asking again for all of them lets the activity
        // handle a single result for code 214.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 214);
                return rootView;
            }
        }
        // Reached only when all three permissions are granted. Without an adapter, the list shows
        // its empty view.
        contactAdapter = new ContactAdapter(getActivity(), readCallLog());
        callList.setAdapter(contactAdapter);
        callList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                // Passes the entry itself as the "contact" extra. This works because ContactEntry
                // is Serializable.
                intent.putExtra("contact", (ContactEntry) contactAdapter.getItem(position));
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Newest call first. A call with no cached name is shown under its number, a private one as "Unknown".
     */
    private ArrayList<ContactEntry> readCallLog() {
        ArrayList<ContactEntry> calls = new ArrayList<>();
        // Asks for three columns, so indexes 0, 1 and 2 below are the cached name, number and
        // cached photo id. The DATE DESC order puts the latest call first.
        Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_PHOTO_ID},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                String name = cursor.getString(0);
                // Fills in a missing cached name. A call from 5550100 with no name shows
                // "5550100", and a call with neither a name nor a number shows "Unknown".
                if (TextUtils.isEmpty(name)) {
                    name = TextUtils.isEmpty(number) ? "Unknown" : number;
                }
                // The cached photo id becomes the entry's id, and the email is left empty because
                // the call log has none.
                calls.add(new ContactEntry(cursor.getLong(2), name, number, ""));
            }
            cursor.close();
        }
        return calls;
    }
}
