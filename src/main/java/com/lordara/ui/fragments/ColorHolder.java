/*
 * Gives read and replace access to a held color, and ColorPickerFragment implements it.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

public interface ColorHolder {
    void setColor(ColorValue color);
    ColorValue getColor();
}
