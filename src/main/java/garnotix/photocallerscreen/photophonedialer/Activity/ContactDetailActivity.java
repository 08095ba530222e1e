/*
 * Shows one contact passed in as a serialized ContactEntry: its name, its number, an email row
 * that is hidden when there is no email, and a photo read from the contacts provider and drawn
 * through the mask view. onCreate takes the contact from the intent or from the saved state, fills
 * the views and sends five buttons to onClick. onClick starts a call, an SMS or an email intent
 * from the displayed texts, or stars every contact with the same display name. The contact field
 * is shared by onCreate, onSaveInstanceState and the favourite action.
 */
package garnotix.photocallerscreen.photophonedialer.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.photocallerscreen.photophonedialer.MaskImageView;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundList;
import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener {

    TextView nameText, phoneText, emailText;
    MaskImageView contactImage;
    ContactEntry contact;

    String email = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extra is required, because contact is dereferenced right below. It is removed after
        // reading, so a later read of this intent gets nothing, and a recreated screen takes the
        // contact from its saved state instead.
        contact = savedInstanceState == null ? (ContactEntry) getIntent().getSerializableExtra("contact")
                : (ContactEntry) savedInstanceState.getSerializable("contact");
        getIntent().removeExtra("contact");
        nameText = findViewById(R.id.txt_contact_name);
        contactImage = findViewById(R.id.img_dialog_contact);
        phoneText = findViewById(R.id.txt_phone_num);
        // From here on nameText must hold a non-empty name, because the no-photo branch below
        // reads its first character.
        nameText.setText(contact.getName());
        phoneText.setText(contact.getNumber());
        emailText = findViewById(R.id.txt_email);
        email = contact.getEmail();
        // A null email and an empty string are treated alike: both hide the row, and emailText
        // keeps its layout text.
        if (email != null && !email.isEmpty()) {
            findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            emailText.setText(contact.getEmail());
        } else {
            findViewById(R.id.ll_email).setVisibility(View.GONE);
        }

        // A null result covers both cases, no matching row and a blob that is missing or cannot be
        // decoded, and both go to the fallback below.
        Bitmap bitmap = getContactPhoto(contact.getId());
        if (bitmap == null) {
            char c = nameText.getText().toString().charAt(0);

            // names that don't start with a letter get the default image
            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                // Only the mask's size is used here: the first entry of
                // BackgroundList.contactImages is scaled to it and set with setImageBitmap rather
                // than setImages. A name that starts with a letter, such as "Anna", skips this
                // block and leaves the view's current image.
                Bitmap first = BitmapFactory.decodeResource(getResources(), R.drawable.mask);

                Bitmap scaledSecond = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), BackgroundList.contactImages[0]), first.getWidth(), first.getHeight(), true);
                contactImage.setImageBitmap(scaledSecond);
            }
        } else {
            // The photo is scaled to the mask's width and height before both are passed to
            // setImages.
            Bitmap first = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
            Bitmap scaledSecond = Bitmap.createScaledBitmap(bitmap, first.getWidth(), first.getHeight(), true);
            contactImage.setImages(scaledSecond, first);
        }
        contactImage.setTransformation(false);
        findViewById(R.id.img_phone).setOnClickListener(this);
        findViewById(R.id.img_msg).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.txt_send_msg).setOnClickListener(this);
        findViewById(R.id.txt_add_to_fav).setOnClickListener(this);
    }

    /**
     * Queries the Data table for the row whose _ID equals the given id and decodes the PHOTO blob
     * of its first row. It returns null when there is no cursor, no row, a null blob, or bytes
     * BitmapFactory cannot decode. The cursor is closed before decoding.
     */
    private Bitmap getContactPhoto(long contactId) {
        byte[] bs = null;
        Cursor c = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data._ID + "=?",
                new String[]{Long.toString(contactId)},
                null);
        if (c != null) {
            if (c.moveToFirst())
                bs = c.getBlob(0);
            c.close();
        }
        if (bs != null) {
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable and the cast in onCreate both need ContactEntry to be Serializable.
        outState.putSerializable("contact", contact);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The number and email are read from the text views, so the actions use exactly what
        // onCreate displayed.
        switch (v.getId()) {
            case R.id.img_phone:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.fromParts("tel", phoneText.getText().toString(), null));   //this is the phone number calling
                // Below API 23 CALL_PHONE is granted at install time, so the call starts at once.
                // From 23 on, a tap without the runtime grant does nothing, and no permission is
                // requested here.
                if (Build.VERSION.SDK_INT < 23) {
                    startActivity(callIntent);
                } else {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
                break;
            case R.id.img_msg:
            case R.id.txt_send_msg:
                Intent msgIntent = new Intent(Intent.ACTION_SENDTO);
                msgIntent.setType("text/plain");
                msgIntent.setData(Uri.parse("sms:" + phoneText.getText().toString()));
                // The chooser asks which messaging app to use on each send.
                startActivity(Intent.createChooser(msgIntent, "Complete action using"));
                break;
            case R.id.img_email:

                String mail = emailText.getText().toString();

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:"+mail));
                startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                break;
            case R.id.txt_add_to_fav:
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.STARRED, 1);
                // Matching is by display name, not by id, so every contact whose DISPLAY_NAME
                // equals the name is starred; two contacts named "Sam" would both get STARRED = 1.
                // The toast appears whatever number of rows changed, including zero.
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.PhoneLookup.DISPLAY_NAME + "= ?", new String[]{contact.getName()});
                Toast.makeText(this, "Contact added to Favourite.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
