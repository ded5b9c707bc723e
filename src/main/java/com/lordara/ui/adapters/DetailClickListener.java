package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's show-details callback; the view is ignored.
 */
final class DetailClickListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onResetOvercurrentClicked();
        }

        final ModuleConfigAdapter owner;

        DetailClickListener(ModuleConfigAdapter nm)
        {
            owner = nm;
        }
    }
