package com.lordara.ui.adapters;

import android.widget.CompoundButton;

final class PwmSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener
    {

        @Override
        public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
        {
            // Compares against the checked state captured at bind time, so setting the same value
            // again reports no toggle.
            if(flag != checked)
                owner.callback.onPwmToggled(column, flag);
        }

        final ModuleConfigAdapter owner;
        final boolean checked;
        final int row;
        final int column;

        PwmSwitchListener(ModuleConfigAdapter nm, boolean flag, int i, int j)
        {
            owner = nm;
            checked = flag;
            row = i;
            column = j;
        }
    }
