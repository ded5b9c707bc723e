package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's callback with the two values captured at
 * construction.
 */
final class ChannelButtonListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View view)
        {
            owner.callback.onChannelButtonClicked(firstArg, secondArg);
        }

        final ModuleConfigAdapter owner;
        final int firstArg;
        final int secondArg;

        ChannelButtonListener(ModuleConfigAdapter nm, int i, int j)
        {
            owner = nm;
            firstArg = i;
            secondArg = j;
        }
    }
