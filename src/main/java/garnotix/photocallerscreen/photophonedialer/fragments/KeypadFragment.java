/*
 * Runs a phone keypad screen: digit, star and hash presses append to a typed number, which is
 * mirrored into a search field, and a call button hands that number to the system dialer.
 * onCreateView looks up all the keypad widgets, wires them to the single onClick handler and
 * styles them through applyKeypadTheme. applyKeypadTheme reads stored preferences and
 * BackgroundStore settings, and onResume runs it again. A colour picker recolours the key labels,
 * key images and call button. Each change to the search field passes through SearchTextWatcher to
 * the contact adapter's filter. One MediaPlayer plays a click on each key press and is released in
 * onDestroyView.
 */
package garnotix.photocallerscreen.photophonedialer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import garnotix.photocallerscreen.photophonedialer.Change_Fonts1;
import garnotix.photocallerscreen.photophonedialer.R;
import garnotix.photocallerscreen.photophonedialer.adapters.ContactAdapter;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundList;
import garnotix.photocallerscreen.photophonedialer.utils.BackgroundStore;
import garnotix.photocallerscreen.photophonedialer.utils.BitmapCodec;
import garnotix.photocallerscreen.photophonedialer.utils.ContactEntry;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so every tappable view set up in onCreateView is handled
 * by one switch on the view id in onClick.
 */
public class KeypadFragment extends Fragment implements View.OnClickListener{

    /**
     * These widgets are static, so they can be reached through the class without an instance; each
     * onCreateView call overwrites them with the widgets of the newest view.
     */
    public static EditText searchField;
    public static LinearLayout keypadBackground;
    public static TextView noContactText,changeFontsText;
    public static TextView digit0Text, digit1Text, digit2Text, digit3Text,
    digit4Text, digit5Text, digit6Text, digit7Text, digit8Text, digit9Text, hashText,starText;
    ImageView hashImage;
    AppCompatImageView callImage;
     ImageView starImage;
    LayoutInflater inflater;
    ListView contactList;
    LinearLayout changeFontLayout;
    /**
     * Singleton settings store; it supplies the keypad style index, the custom background image
     * and the click-sound switch.
     */
    BackgroundStore settings;
    /**
     * Opened in onCreateView on the activity's "key" preferences file; applyKeypadTheme reads it
     * on each call.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ContactAdapter contactAdapter;
    /**
     * Backing list for the contact area; its emptiness at creation decides whether the "no
     * contact" text or the contact list is shown.
     */
    ArrayList<ContactEntry> contacts;
    ViewGroup container;
    View rootView;
    ImageView digit0Image, digit1Image, digit2Image, digit3Image, digit4Image,
    digit5Image, digit6Image, digit7Image, digit8Image, digit9Image;

    /**
     * Created once per view and started on each key press; it stays null until onCreateView runs.
     */
    MediaPlayer clickSound=null;
    /**
     * Holds the number as built by key presses; updateSearchField copies it into searchField, and
     * backspace writes the trimmed field text back here so both stay equal.
     */
    String typedNumber = "";
    Context context;
     LinearLayout color_text,background_seekbar;
    /**
     * Hides the soft keyboard for whichever view in the activity has focus; if nothing has focus
     * there is no window token to use, so it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            m.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is taken from the parent container, so this assumes a container is passed in
        // when the fragment is inflated.
        context = container.getContext();
        this.container = container;
        this.inflater = inflater;
        // attachToRoot is false because the fragment system attaches the returned view itself;
        // true would add it to the container twice.
        rootView = inflater.inflate(R.layout.fragment_keypad, container, false);
        // The "isdef" and "defno" keys in this file drive applyKeypadTheme.
        preferences = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        settings = BackgroundStore.getInstance(context);
        contactList = rootView.findViewById(R.id.list_keypad);
        searchField = rootView.findViewById(R.id.edit_txt_keypad_search);
        keypadBackground = rootView.findViewById(R.id.ll_keypad_bg);
        noContactText = rootView.findViewById(R.id.txt_no_contact);
        changeFontLayout = rootView.findViewById(R.id.ll_changeFont);
       color_text = rootView.findViewById(R.id.color_text);
        digit0Text = rootView.findViewById(R.id.txt_0);
        digit1Text = rootView.findViewById(R.id.txt_1);
        digit2Text = rootView.findViewById(R.id.txt_2);
        digit3Text = rootView.findViewById(R.id.txt_3);
        digit4Text = rootView.findViewById(R.id.txt_4);
        digit5Text = rootView.findViewById(R.id.txt_5);
        digit6Text = rootView.findViewById(R.id.txt_6);
        digit7Text = rootView.findViewById(R.id.txt_7);
        digit8Text = rootView.findViewById(R.id.txt_8);
        digit9Text = rootView.findViewById(R.id.txt_9);
        starText = rootView.findViewById(R.id.txt_star);
        changeFontsText = rootView.findViewById(R.id.txt_ChangeFonts);
        hashText = rootView.findViewById(R.id.txt_hash);

        digit0Image = rootView.findViewById(R.id.img_0);
        digit1Image = rootView.findViewById(R.id.img_1);
        digit2Image = rootView.findViewById(R.id.img_2);
        digit3Image = rootView.findViewById(R.id.img_3);
        digit4Image = rootView.findViewById(R.id.img_4);
        digit5Image = rootView.findViewById(R.id.img_5);
        digit6Image = rootView.findViewById(R.id.img_6);
        digit7Image = rootView.findViewById(R.id.img_7);
        digit8Image = rootView.findViewById(R.id.img_8);
        digit9Image = rootView.findViewById(R.id.img_9);
        hashImage = rootView.findViewById(R.id.img_hash);
        starImage = rootView.findViewById(R.id.img_star);

        callImage = rootView.findViewById(R.id.img_keypad_call);

        callImage.setOnClickListener(this);
        changeFontsText.setOnClickListener(this);
        changeFontLayout.setOnClickListener(this);
        color_text.setOnClickListener(this);
        // Must run after the lookups above, because it sets images on the digit, star, hash and
        // call views and the background of keypadBackground.
        applyKeypadTheme();

        // Listeners go on the fl_ containers rather than on the images or text inside them, so a
        // tap anywhere on a key reaches onClick with a container id.
        rootView.findViewById(R.id.img_keypad_backspace).setOnClickListener(this);
        rootView.findViewById(R.id.fl_0).setOnClickListener(this);
        rootView.findViewById(R.id.fl_1).setOnClickListener(this);
        rootView.findViewById(R.id.fl_2).setOnClickListener(this);
        rootView.findViewById(R.id.fl_3).setOnClickListener(this);
        rootView.findViewById(R.id.fl_4).setOnClickListener(this);
        rootView.findViewById(R.id.fl_5).setOnClickListener(this);
        rootView.findViewById(R.id.fl_6).setOnClickListener(this);
        rootView.findViewById(R.id.fl_7).setOnClickListener(this);
        rootView.findViewById(R.id.fl_8).setOnClickListener(this);
        rootView.findViewById(R.id.fl_9).setOnClickListener(this);
        rootView.findViewById(R.id.fl_star).setOnClickListener(this);
        rootView.findViewById(R.id.fl_hash).setOnClickListener(this);

        // One player is created per view and reused for every key press. onDestroyView releases
        // it.
        clickSound = MediaPlayer.create(context, R.raw.buttonclick);
        contacts = new ArrayList<>();
        // initContacts adds one entry, so when the isEmpty check below runs the list holds that
        // one element.
        initContacts();
        // The watcher is added after the view is built, so each later setText from a key press or
        // backspace triggers the filter.
        searchField.addTextChangedListener(searchWatcher);
        searchField.setSelection(0);
        // The field takes focus so its cursor is visible, but the soft keyboard is then hidden
        // below, because digits come from the on-screen keys.
        searchField.requestFocus();
        searchField.setOnClickListener(this);
        // Only one of the two areas is visible: the "no contact" text when the list is empty,
        // otherwise the rl_contact_keypad layout.
        if(contacts.isEmpty()){
            noContactText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.GONE);
        }else {
            noContactText.setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.VISIBLE);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        return  rootView;
    }

    /**
     * Called after each key appends to typedNumber; it refreshes the field and then plays the
     * click if the setting allows it.
     */
    public void updateSearchField() {
        // setText fires SearchTextWatcher.onTextChanged, so the contact filter runs again with the
        // whole new number, not just the last key.
        searchField.setText(typedNumber);
        // Moves the cursor to the end; setText alone would leave it at position 0, so the newest
        // digit would not be next to the cursor.
        searchField.setSelection(searchField.length());

        if(settings.isClickSoundEnabled()){
            clickSound.start();
        }else{
            Log.i("media player","nothing to do");
        }
    }
    /**
     * Picks the keypad background and key artwork. The default path uses a built-in background
     * chosen by "defno". Otherwise it uses the stored custom image, or dialpad_1 when there is
     * none. All three paths use the same settings.getKeypadStyle() index into keyImages for the
     * twelve key images and into callImages for the call button, so that index must be valid in
     * both arrays.
     */
    public void applyKeypadTheme(){
        // When the keys are missing, the defaults are true and 0, so a fresh install takes the
        // built-in path with backgrounds[0].
        boolean isDefault = preferences.getBoolean("isdef",true);
        int defNo = preferences.getInt("defno",0);
        if(isDefault){
            keypadBackground.setBackgroundResource(BackgroundList.backgrounds[defNo]);
            // Each assignment has its own try block, so an exception on one key is printed and the
            // rest of the keys still get their images.
            try {
                digit0Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit1Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit2Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit3Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit4Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit5Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit6Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit7Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit8Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                digit9Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                starImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                hashImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The call button reads callImages with the same style index used for the keys,
            // keeping it in the same style as the keypad.
            try {
                callImage.setImageResource(BackgroundList.callImages[settings.getKeypadStyle()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A custom background counts only when the stored string is non-null and non-empty;
            // any other value takes the dialpad_1 branch.
            if(settings.getBackgroundImage() != null && !settings.getBackgroundImage().isEmpty()){
                // The stored string is decoded by BitmapCodec into a bitmap, which is wrapped in a
                // drawable tied to this fragment's resources for correct density scaling.
                keypadBackground.setBackgroundDrawable(new BitmapDrawable(getResources(),BitmapCodec.decode(settings.getBackgroundImage())));
                // These assignments have no try blocks, so an exception stops at the failing key
                // and leaves the method.
                digit0Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit1Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit2Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit3Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit4Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit5Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit6Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit7Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit8Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit9Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                starImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                hashImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                callImage.setImageResource(BackgroundList.callImages[settings.getKeypadStyle()]);
            }
            else{
                // With no custom image saved, this drawable is the background for the non-default
                // path.
                keypadBackground.setBackgroundResource(R.drawable.dialpad_1);

                digit0Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit1Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit2Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit3Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit4Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit5Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit6Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit7Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit8Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                digit9Image.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                starImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);
                hashImage.setImageResource(BackgroundList.keyImages[settings.getKeypadStyle()]);

                callImage.setImageResource(BackgroundList.callImages[settings.getKeypadStyle()]);
            }
        }
    }

    /**
     * Adds a single default ContactEntry; onCreateView calls it before it checks whether the list
     * is empty.
     */
    public void initContacts(){
        contacts.add(new ContactEntry());
    }

    /**
     * Dispatches every registered view by id. Keys append one character and refresh the field.
     * Backspace trims the last character. Call opens the dialer. The remaining ids open the font
     * screen, open the colour picker or hide the keyboard.
     */
    public void onClick(View v) {
        InputMethodManager imm ;
        switch(v.getId()){


            // A tap on the search field hides the keyboard instead of typing, because input is
            // expected from the keypad.
            case R.id.edit_txt_keypad_search:
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                break;

            // The font layout and the font text both open the same Change_Fonts1 screen; this case
            // uses the activity, the other uses getContext().
            case R.id.ll_changeFont:


                startActivity(new Intent(getActivity(), Change_Fonts1.class));
                break;
            case R.id.color_text:
                // Opens a flower-style wheel with 12 density steps, starting at
                // currentBackgroundColor. Live selection is ignored, so colours change only on OK,
                // and cancel leaves everything as it was.
                ColorPickerDialogBuilder
                        .with(getContext())
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The mask filter and shader are cleared on each paint before the
                                // colour is set, because a Paint with a shader draws with the
                                // shader instead of its solid colour.
                                searchField.getPaint().setMaskFilter(null);
                                searchField.getPaint().setShader(null);
                                searchField.setTextColor(selectedColor);
                                digit0Text.getPaint().setMaskFilter(null);
                                digit0Text.getPaint().setShader(null);
                                digit0Text.setTextColor(selectedColor);
                                digit1Text.getPaint().setMaskFilter(null);
                                digit1Text.getPaint().setShader(null);
                                digit1Text.setTextColor(selectedColor);
                                digit2Text.getPaint().setMaskFilter(null);
                                digit2Text.getPaint().setShader(null);
                                digit2Text.setTextColor(selectedColor);
                                digit3Text.getPaint().setMaskFilter(null);
                                digit3Text.getPaint().setShader(null);
                                digit3Text.setTextColor(selectedColor);
                                digit4Text.getPaint().setMaskFilter(null);
                                digit4Text.getPaint().setShader(null);
                                digit4Text.setTextColor(selectedColor);
                                digit5Text.getPaint().setMaskFilter(null);
                                digit5Text.getPaint().setShader(null);
                                digit5Text.setTextColor(selectedColor);
                                digit6Text.getPaint().setMaskFilter(null);
                                digit6Text.getPaint().setShader(null);
                                digit6Text.setTextColor(selectedColor);
                                digit7Text.getPaint().setMaskFilter(null);
                                digit7Text.getPaint().setShader(null);
                                digit7Text.setTextColor(selectedColor);
                                digit8Text.getPaint().setMaskFilter(null);
                                digit8Text.getPaint().setShader(null);
                                digit8Text.setTextColor(selectedColor);
                                digit9Text.getPaint().setMaskFilter(null);
                                digit9Text.getPaint().setShader(null);
                                digit9Text.setTextColor(selectedColor);
                                starText.getPaint().setMaskFilter(null);
                                starText.getPaint().setShader(null);
                                starText.setTextColor(selectedColor);
                                hashText.getPaint().setMaskFilter(null);
                                hashText.getPaint().setShader(null);
                                hashText.setTextColor(selectedColor);

                                // The call button is tinted through a tint list, while the key
                                // images below get a plain colour filter.
                                ImageViewCompat.setImageTintList(callImage, ColorStateList.valueOf(selectedColor));

                                // setColorFilter with a single colour uses SRC_ATOP, so the key
                                // artwork keeps its shape and is painted in the chosen colour.
                                digit1Image.setColorFilter(selectedColor);
                                digit0Image.setColorFilter(selectedColor);
                                digit2Image.setColorFilter(selectedColor);
                                digit3Image.setColorFilter(selectedColor);
                                digit4Image.setColorFilter(selectedColor);
                                digit5Image.setColorFilter(selectedColor);
                                digit6Image.setColorFilter(selectedColor);
                                digit7Image.setColorFilter(selectedColor);
                                digit8Image.setColorFilter(selectedColor);
                                digit9Image.setColorFilter(selectedColor);

                                hashImage.setColorFilter(selectedColor);
                                starImage.setColorFilter(selectedColor);



                                // Builds a "Color List:" text with one uppercase hex line for each
                                // non-null colour the picker reports, for example 0xFF00FF00 gives
                                // "#FF00FF00".
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;

                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());


                                    }
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                        .build()
                        .show();


                break;
            case R.id.txt_ChangeFonts:
                startActivity(new Intent(getContext(), Change_Fonts1.class));
                break;

            // Each key adds its own character, for example typedNumber "12" plus the 3 key gives
            // "123", which updateSearchField shows with the cursor after the 3.
            case R.id.fl_0:
                typedNumber+="0";
                updateSearchField();
                break;
            case R.id.fl_1:
                typedNumber+="1";
                updateSearchField();
                break;
            case R.id.fl_2:
                typedNumber+="2";
                updateSearchField();
                break;
            case R.id.fl_3:
                typedNumber+="3";
                updateSearchField();
                break;
            case R.id.fl_4:
                typedNumber+="4";
                updateSearchField();
                break;
            case R.id.fl_5:
                typedNumber+="5";
                updateSearchField();
                break;
            case R.id.fl_6:
                typedNumber+="6";
                updateSearchField();
                break;
            case R.id.fl_7:
                typedNumber+="7";
                updateSearchField();
                break;
            case R.id.fl_8:
                typedNumber+="8";
                updateSearchField();
                break;
            case R.id.fl_9:
                typedNumber+="9";
                updateSearchField();
                break;
            case R.id.fl_star:
                typedNumber+="*";
                updateSearchField();
                break;
            case R.id.fl_hash:
                typedNumber+="#";
                updateSearchField();
                break;
            case R.id.img_keypad_backspace:
                // Backspace works from the field's current text rather than typedNumber, then
                // copies the result back; on "123" it leaves "12", and on an empty field it does
                // nothing.
                String value = searchField.getText().toString();
                if(value.length() > 0){
                    value = value.substring(0,value.length() - 1);
                    searchField.setText(value);
                    typedNumber = value;
                    searchField.setSelection(searchField.length());
                }
                break;
            case R.id.img_keypad_call:
                // An empty number shows a toast instead of opening the dialer.
                if(typedNumber.length() > 0){
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. Uri.fromParts encodes the number, so a '#' stays part of the
                    // number rather than starting a URI fragment.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.fromParts("tel", typedNumber, null));
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(), "Please enter number.", Toast.LENGTH_LONG).show();
                }
                break;



        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied again on each resume, so preference or settings changes made while
        // the fragment was paused show up when it returns.
        applyKeypadTheme();
        // The keyboard is hidden on every resume as well as at creation, so returning to the
        // screen does not bring it up over the keypad.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clickSound != null) {
            // Frees the player's native resources when the view goes away; a new player is created
            // the next time onCreateView runs.
            clickSound.release();
        }
    }

    /**
     * Field initialisers run at construction, so the watcher and the starting colour exist before
     * onCreateView uses them.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher();
    /**
     * Starting colour for the picker wheel; white unless it is changed elsewhere.
     */
    private int currentBackgroundColor = Color.WHITE;
    /**
     * Only onTextChanged acts; the other two callbacks are left empty.
     */
    class SearchTextWatcher implements TextWatcher {

        SearchTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filtering needs an adapter, so text changes made while contactAdapter is null are
            // skipped. Otherwise the whole current text is passed to the adapter's Filter, which
            // filters on a background thread and publishes results afterwards.
            if(contactAdapter != null) {
                contactAdapter.getFilter().filter(s);
            }
        }
    }
}
