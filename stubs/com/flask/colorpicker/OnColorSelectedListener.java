/*
 * Stand-in for the colour picker library's listener (stubs/): told of each colour the user picks.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
