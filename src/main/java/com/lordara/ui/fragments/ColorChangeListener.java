/*
 * Receives the color that ColorPickerFragment reports once its delayed callback fires.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

public interface ColorChangeListener
{
    void onColorSelected(ColorValue color);
}
