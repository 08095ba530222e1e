/*
 * Stand-in for the colour picker library's view (stubs/, not the real library, which no registry
 * here serves): only the wheel types that the builder takes.
 */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
