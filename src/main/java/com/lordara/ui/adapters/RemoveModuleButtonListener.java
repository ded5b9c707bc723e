package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's remove-module callback, ignoring the view.
 */
final class RemoveModuleButtonListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onRemoveModuleClicked();
        }

        final ModuleConfigAdapter owner;

        RemoveModuleButtonListener(ModuleConfigAdapter owner)
        {
            this.owner = owner;
        }
    }
