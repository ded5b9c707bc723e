/*
 * Passes a user's change to a single channel's default on/off switch to the adapter's callback,
 * with its channel and index. The state captured at bind time filters out events equal to it, so
 * only real changes are reported.
 */
package com.lordara.ui.adapters;

import android.widget.CompoundButton;

final class DefaultOnOffSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ModuleConfigAdapter owner;
    final boolean checked;
    final int channel;
    final int index;

    DefaultOnOffSwitchListener(final ModuleConfigAdapter owner, final boolean checked, final int channel, final int index) {
        this.owner = owner;
        this.checked = checked;
        this.channel = channel;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked != this.checked) {
            this.owner.callback.onDefaultOnOffToggled(this.channel, this.index, isChecked);
        }
    }
}
