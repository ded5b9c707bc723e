package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's reset-overcurrent callback; the view is ignored.
 */
final class ResetOvercurrentButtonListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onResetOvercurrentClicked();
        }

        final ModuleConfigAdapter owner;

        ResetOvercurrentButtonListener(ModuleConfigAdapter owner)
        {
            this.owner = owner;
        }
    }
