package com.lordara.ui.adapters;

import android.view.View;

/**
 * Reports a backup of the captured (valueA, valueB) pair.
 */
final class BrightnessCorrectionButtonListener implements View.OnClickListener {

    final ModuleConfigAdapter editor;
    final int valueA;
    final int valueB;

    BrightnessCorrectionButtonListener(ModuleConfigAdapter editor, int valueA, int valueB) {

        this.editor = editor;

        this.valueA = valueA;
        this.valueB = valueB;
    }

    public final void onClick(View view) {

        // The callback is read at click time, not at construction.
        editor.callback.onBrightnessCorrectionClicked(this.valueA,this.valueB);
    }
}
