/*
 * Stand-in for the colour picker library's dialog builder (stubs/, not the real library, which no
 * registry here serves). A working picker: a row of `density` swatches of hues to tap and, with
 * showColorEdit(true), a hex field; OK hands the picked colour to the positive listener, cancel
 * calls the negative one. The wheel type is taken and not drawn.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final Context context;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;
    private OnColorSelectedListener colorSelectedListener;
    private String positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private EditText colorEdit;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout swatches = new LinearLayout(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Swatch i gets hue 360*i/density at full saturation and brightness, so the default 8
        // gives hues 0, 45, 90 up to 315; in the colour picker library density instead sets how
        // finely the drawn wheel is divided.
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color);
                    if (colorEdit != null) {
                        colorEdit.setText(String.format("#%08X", color));
                    }
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, height, 1));
        }
        layout.addView(swatches);
        if (showColorEdit) {
            colorEdit = new EditText(context);
            colorEdit.setTextColor(colorEditTextColor);
            colorEdit.setText(String.format("#%08X", selectedColor));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        pick(Color.parseColor(s.toString().trim()));
                    } catch (IllegalArgumentException e) {
                        // not a whole colour yet: the last picked one stays
                    }
                }
            });
            layout.addView(colorEdit);
        }
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    private void pick(int color) {
        selectedColor = color;
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(color);
        }
    }
}
