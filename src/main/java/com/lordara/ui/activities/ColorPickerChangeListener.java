/*
 * Reacts to each color selection by asking the activity to refresh its color picker fragments. The
 * color argument itself is not read here.
 */
package com.lordara.ui.activities;

import com.lordara.program.ColorValue;
import com.lordara.ui.fragments.ColorChangeListener;

final class ColorPickerChangeListener implements ColorChangeListener {
    final BaseActivity activity;

    ColorPickerChangeListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // com.lordara.ui.fragments.ColorChangeListener
    public final void onColorSelected(ColorValue color) {
        this.activity.notifyColorPickerFragments();
    }
}
