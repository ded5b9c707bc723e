/*
 * Activity callback that ProgramConfigStrobeFragment uses to open a colour picker for a row.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

public interface ProgramConfigHost {
    void showColorPicker(ColorValue color, String rowTitle);
}
