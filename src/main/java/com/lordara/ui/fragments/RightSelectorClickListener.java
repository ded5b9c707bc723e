/*
 * On click, switches the picker to sliders mode and saves that choice on the activity.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class RightSelectorClickListener implements View.OnClickListener {

    final ColorPickerFragment owner;

    RightSelectorClickListener(ColorPickerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.setSelectorState(false, true);
    }
}
