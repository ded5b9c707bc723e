/*
 * Forwards a click on a channel button to the owning adapter's callback with the first channel and
 * channel given at construction; the clicked view is ignored.
 */
package com.lordara.ui.adapters;

import android.view.View;

final class ChannelButtonListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View view)
        {
            owner.callback.onChannelButtonClicked(firstChannel, channel);
        }

        final ModuleConfigAdapter owner;
        final int firstChannel;
        final int channel;

        ChannelButtonListener(ModuleConfigAdapter owner, int firstChannel, int channel)
        {
            this.owner = owner;
            this.firstChannel = firstChannel;
            this.channel = channel;
        }
    }
