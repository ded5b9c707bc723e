/*
 * Receives the sliders' color each time a delayed notification runs.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

public interface SliderColorListener {
    void onColorChanged(ColorValue color);
}
