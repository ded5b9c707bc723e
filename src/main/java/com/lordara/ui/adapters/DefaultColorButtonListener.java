package com.lordara.ui.adapters;

import android.view.View;

/**
 * Reports a click on the default color of the captured (firstChannel, channel) pair.
 */
final class DefaultColorButtonListener implements View.OnClickListener {

    final ModuleConfigAdapter editor;
    final int firstChannel;
    final int channel;

    DefaultColorButtonListener(ModuleConfigAdapter editor, int firstChannel, int channel) {

        this.editor = editor;

        this.firstChannel = firstChannel;
        this.channel = channel;
    }

    public final void onClick(View view) {

        // The callback is read at click time, not at construction.
        editor.callback.onDefaultColorClicked(this.firstChannel, channel);
    }
}
