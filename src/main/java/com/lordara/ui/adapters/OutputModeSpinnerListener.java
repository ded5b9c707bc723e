/*
 * Reports an output mode choice to the owning adapter's callback when the spinner position differs
 * from the channel's current mode code.
 */
package com.lordara.ui.adapters;

import android.view.View;
import android.widget.AdapterView;

final class OutputModeSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
    {

        @Override
        public final void onNothingSelected(AdapterView adapterview)
        {
        }

        @Override
        public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
        {
            // The spinner position is used directly as the mode code, so the item order must match
            // the codes; reselecting the current mode, e.g. position 2 with code 2, sends nothing.
            if(position != owner.getChannelMode(channel).code)
                owner.callback.onOutputChanged(channel, OutputMode.fromCode(position));
        }

        final ModuleConfigAdapter owner;
        final int channel;
        final int firstChannel;

        OutputModeSpinnerListener(ModuleConfigAdapter owner, int channel, int firstChannel)
        {
            this.owner = owner;
            this.channel = channel;
            this.firstChannel = firstChannel;
        }
    }
