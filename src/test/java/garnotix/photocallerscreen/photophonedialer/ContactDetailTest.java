/*
 * Builds ContactDetailActivity in Robolectric with a ContactEntry under the "contact" extra, then
 * checks the shown name, number, email row, photo and the call, message, email and favourite
 * actions. screen starts the activity through its lifecycle, open returns just the activity, and
 * text and photo read its views. FakeProvider.serve answers the contacts authority with canned
 * photo rows and records the favourite update. The photo is already on the view when setup
 * returns, so serve has to come before open for the served row to be seen.
 */
package garnotix.photocallerscreen.photophonedialer;

import static garnotix.photocallerscreen.photophonedialer.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import garnotix.photocallerscreen.photophonedialer.Activity.ContactDetailActivity;
import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * The contact screen that a call log row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    /**
     * Returns the controller rather than the activity so a test can call recreate on it; setup
     * runs create, start and resume before returning.
     */
    private ActivityController<ContactDetailActivity> screen(ContactEntry contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("contact", contact);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup();
    }

    private ContactDetailActivity open(ContactEntry contact) {
        return screen(contact).get();
    }

    /**
     * Casts to TextView, so an id that names another kind of view fails with ClassCastException.
     */
    private static String text(ContactDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static ImageView photo(ContactDetailActivity detail) {
        return detail.findViewById(R.id.img_dialog_contact);
    }

    @Test
    public void showsTheContactWithEmailRowOnlyWhenThereIsAnEmail() {
        // The arguments are read back as id, name, number and email; id 0 is used where no stored
        // photo is wanted.
        ContactDetailActivity detail = open(new ContactEntry(0, "Alice", "5550001", "alice@example.org"));
        assertEquals("Alice", text(detail, R.id.txt_contact_name));
        assertEquals("5550001", text(detail, R.id.txt_phone_num));
        assertEquals("alice@example.org", text(detail, R.id.txt_email));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_email).getVisibility());

        // An empty email string counts as no email: the row is GONE, not just INVISIBLE, so it
        // takes no space.
        detail = open(new ContactEntry(0, "Bob", "5550002", ""));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_email).getVisibility());
        assertNull("a name with a letter and no photo shows no image", photo(detail).getDrawable());

        // recreate tears the activity down and builds a new one as a rotation would, and the test
        // reads the name from the new instance.
        ActivityController<ContactDetailActivity> turned = screen(new ContactEntry(0, "Alice", "5550001", ""));
        turned.recreate();
        assertEquals("the contact stays after a rotation", "Alice", text(turned.get(), R.id.txt_contact_name));
    }

    @Test
    public void showsTheMaskedPhotoOrTheDefaultImage() {
        // When the name is the number itself, a default image is set, and its bitmap is 120 pixels
        // wide.
        ContactDetailActivity detail = open(new ContactEntry(0, "5550003", "5550003", ""));
        Bitmap defaultImage = ((BitmapDrawable) photo(detail).getDrawable()).getBitmap();
        assertEquals(120, defaultImage.getWidth());

        // A 300 by 200 source, so a 120 by 120 result shows that the stored photo is scaled and
        // made square, not shown as stored.
        Bitmap stored = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        stored.compress(Bitmap.CompressFormat.PNG, 100, png);
        // One row with a single PHOTO column holding the PNG bytes; every query on the contacts
        // authority returns it.
        FakeProvider.serve(ContactsContract.AUTHORITY, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                new Object[]{png.toByteArray()});
        detail = open(new ContactEntry(4, "Carol", "5550004", ""));
        Bitmap masked = ((BitmapDrawable) photo(detail).getDrawable()).getBitmap();
        assertEquals(120, masked.getWidth());
        assertEquals(120, masked.getHeight());

        // Builds MaskImageView straight from an attribute set naming a photo and a mask drawable,
        // as layout inflation would pass them.
        MaskImageView inflated = new MaskImageView(detail, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.photo, "@drawable/contact_default")
                .addAttribute(R.attr.mask, "@drawable/mask").build());
        assertEquals("the photo and mask set in layout XML", 120, ((BitmapDrawable) inflated.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void callMessageEmailAndFavouriteActions() {
        // Columns but no rows, so any photo query gets an empty cursor; serve also clears the
        // update recorded by an earlier test.
        FakeProvider.serve(ContactsContract.AUTHORITY, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO});
        ContactDetailActivity detail = open(new ContactEntry(0, "Dan", "5550005", "dan@example.org"));
        // Without CALL_PHONE the tap starts nothing; after the grant the same tap starts
        // ACTION_CALL with the number after "tel:".
        tap(detail, R.id.img_phone);
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, R.id.img_phone);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550005", call.getDataString());

        // Message and email go through a chooser, which chosen unwraps to reach the intent inside.
        tap(detail, R.id.txt_send_msg);
        assertEquals("sms:5550005", chosen(detail).getDataString());
        tap(detail, R.id.img_email);
        assertEquals("mailto:dan@example.org", chosen(detail).getDataString());

        // The favourite tap writes STARRED as 1 through the provider, with the contact name as the
        // first selection argument.
        tap(detail, R.id.txt_add_to_fav);
        assertEquals(1, (int) FakeProvider.updatedValues.getAsInteger(ContactsContract.Contacts.STARRED));
        assertEquals("Dan", FakeProvider.updatedArgs[0]);
        assertEquals("Contact added to Favourite.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Consumes the next started intent, so each tap must start exactly one chooser before this is
     * called.
     */
    private static Intent chosen(ContactDetailActivity detail) {
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(target);
        return target;
    }
}
