package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's reload callback, ignoring the view.
 */
final class ReloadClickListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onRemoveModuleClicked();
        }

        final ModuleConfigAdapter owner;

        ReloadClickListener(ModuleConfigAdapter nm)
        {
            owner = nm;
        }
    }
