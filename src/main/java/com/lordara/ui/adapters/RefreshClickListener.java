package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's refresh callback; the clicked view is ignored.
 */
final class RefreshClickListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onRefresh();
        }

        final ModuleConfigAdapter owner;

        RefreshClickListener(ModuleConfigAdapter nm)
        {
            owner = nm;
        }
    }
