package com.lordara.ui.adapters;

import android.view.View;

/**
 * Reports a click on the brightness correction of the captured (firstChannel, channel) pair.
 */
final class BrightnessCorrectionButtonListener implements View.OnClickListener {

    final ModuleConfigAdapter editor;
    final int firstChannel;
    final int channel;

    BrightnessCorrectionButtonListener(ModuleConfigAdapter editor, int firstChannel, int channel) {

        this.editor = editor;

        this.firstChannel = firstChannel;
        this.channel = channel;
    }

    public final void onClick(View view) {

        // The callback is read at click time, not at construction.
        editor.callback.onBrightnessCorrectionClicked(this.firstChannel,this.channel);
    }
}
