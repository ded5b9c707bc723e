/*
 * Reports an on/off switch change for a (firstChannel, channel) pair to the editor's callback, but
 * only when it differs from the state captured at creation. If built with true, a change to false
 * is reported and a change to true is ignored.
 */
package com.lordara.ui.adapters;

import android.widget.CompoundButton;

final class OnOffDeviceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ModuleConfigAdapter editor;
    final boolean checked;
    final int firstChannel;
    final int channel;

    OnOffDeviceSwitchListener(ModuleConfigAdapter editor, boolean checked, int firstChannel, int channel) {

        this.editor = editor;
        this.checked = checked;

        this.firstChannel = firstChannel;
        this.channel = channel;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked != checked) {
            editor.callback.onOnOffDeviceToggled(firstChannel, channel, isChecked);
        }
    }
}
