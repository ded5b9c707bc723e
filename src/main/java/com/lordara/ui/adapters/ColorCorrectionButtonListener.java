package com.lordara.ui.adapters;

import android.view.View;

/**
 * Reports a delete of the captured (valueA, valueB) pair.
 */
final class ColorCorrectionButtonListener implements View.OnClickListener {

    final ModuleConfigAdapter editor;
    final int valueA;
    final int valueB;

    ColorCorrectionButtonListener(ModuleConfigAdapter editor, int valueA, int valueB) {

        this.editor = editor;

        this.valueA = valueA;
        this.valueB = valueB;
    }

    public final void onClick(View view) {

        // The callback is read at click time, not at construction.
        editor.callback.onColorCorrectionClicked(this.valueA, this.valueB);
    }
}
