/*
 * Reports a color type choice to the owning adapter's callback, but only when the spinner
 * selection disagrees with the module's current state for that channel index.
 */
package com.lordara.ui.adapters;

import android.view.View;
import android.widget.AdapterView;

final class ColorTypeSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
    {

        @Override
        public final void onNothingSelected(AdapterView adapterview)
        {
        }

        @Override
        public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
        {
            // Position 0 pairs with an enabled channel and reports MULTI, any other position
            // reports SINGLE; e.g. position 1 on an enabled channel reports SINGLE.
            if(owner.module.isChannelEnabled(index) != (position == 0))
                owner.callback.onColorTypeChanged(position != 0 ? DeviceColorType.SINGLE : DeviceColorType.MULTI, index);
        }

        final ModuleConfigAdapter owner;
        final int index;

        ColorTypeSpinnerListener(ModuleConfigAdapter owner, int index)
        {
            this.owner = owner;
            this.index = index;
        }
    }
