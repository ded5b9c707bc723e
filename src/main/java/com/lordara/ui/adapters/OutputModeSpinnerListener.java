package com.lordara.ui.adapters;

import android.view.View;
import android.widget.AdapterView;

final class OutputModeSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
    {

        @Override
        public final void onNothingSelected(AdapterView adapterview)
        {
        }

        @Override
        public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
        {
            // Reports a change only when the spinner position differs from the row's current mode
            // code; positions are used directly as mode codes.
            if(i != owner.getChannelMode(row).code)
                owner.callback.onOutputChanged(row, OutputMode.fromCode(i));
        }

        final ModuleConfigAdapter owner;
        final int row;
        final int column;

        OutputModeSpinnerListener(ModuleConfigAdapter nm, int i, int j)
        {
            owner = nm;
            row = i;
            column = j;
        }
    }
