/*
 * Reacts to phone state broadcasts. When a call rings and the stored "SERVICE_ONOFF" switch is on,
 * it puts the caller's number and contact name into IncomingActivity's static fields. If no caller
 * photo is in memory yet, it loads photo.jpeg from the default photo folder into
 * SetPhotoActivity.bitmap, and then it starts IncomingActivity in a new task. The static fields
 * must be set before the start, because the started screen reads them when it is created.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import garnotix.photocallerscreen.photophonedialer.Activity.IncomingActivity;
import garnotix.photocallerscreen.photophonedialer.Splash.TokanData.Glob;
import garnotix.photocallerscreen.photophonedialer.dialer.Preferences_Value;

import java.io.File;

/**
 * Starts the photo caller screen when a call rings and the caller screen switch is on.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any state other than ringing, such as off-hook or idle, ends here. So does a ring while
        // the switch is off, and an unset switch reads as false.
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                || !Preferences_Value.getServiceOnOff("SERVICE_ONOFF", context)) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // With READ_CALL_LOG granted a ring also comes without its number; the broadcast with it starts the screen.
        if (number == null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Hands the values over through static fields, not intent extras. A later null-number
        // broadcast that returns early above leaves the values of the earlier broadcast in place.
        IncomingActivity.number = number;
        IncomingActivity.name = contactName(context, IncomingActivity.number);
        // The photo is only read from disk when nothing is in memory, for example after the
        // process has restarted. If the file is missing, decodeFile yields null and the bitmap
        // stays null.
        if (SetPhotoActivity.bitmap == null) {
            File photo = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/photo.jpeg");
            SetPhotoActivity.bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity, so
        // it has no task of its own to start the screen in.
        context.startActivity(new Intent(context, IncomingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The contact's display name for the number, or null when it is not in the contacts.
     */
    private String contactName(Context context, String number) {
        // A null or empty number skips the contacts query, so a call without a number shows no
        // name.
        if (number == null || number.isEmpty()) {
            return null;
        }
        String name = null;
        // PhoneLookup matches the encoded number against the stored contact numbers and returns
        // only the display name column. The name is therefore at column 0.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // When several contacts match, only the first row's name is used. When none match, the
            // name stays null.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
