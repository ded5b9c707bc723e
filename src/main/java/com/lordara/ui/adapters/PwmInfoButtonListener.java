package com.lordara.ui.adapters;

import android.view.View;

/**
 * Forwards any click to the owning adapter's PWM info callback; the clicked view is ignored.
 */
final class PwmInfoButtonListener implements android.view.View.OnClickListener
    {

        @Override
        public final void onClick(View paramView)
        {
            this.owner.callback.onPwmInfoClicked();
        }

        final ModuleConfigAdapter owner;

        PwmInfoButtonListener(ModuleConfigAdapter owner)
        {
            this.owner = owner;
        }
    }
