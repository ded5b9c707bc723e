/*
 * Reports a PWM switch toggle to the owning adapter's callback when the new state differs from the
 * state captured at construction.
 */
package com.lordara.ui.adapters;

import android.widget.CompoundButton;

final class PwmSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener
    {

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Compares with the fixed construction value, not the last toggle: with checked true,
            // switching off reports false, switching back on reports nothing.
            if(isChecked != checked)
                owner.callback.onPwmToggled(channel, isChecked);
        }

        final ModuleConfigAdapter owner;
        final boolean checked;
        final int firstChannel;
        final int channel;

        PwmSwitchListener(ModuleConfigAdapter owner, boolean checked, int firstChannel, int channel)
        {
            this.owner = owner;
            this.checked = checked;
            this.firstChannel = firstChannel;
            this.channel = channel;
        }
    }
