/*
 * On click, switches the picker to wheel mode and saves that choice on the activity.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class LeftSelectorClickListener implements View.OnClickListener {

    final ColorPickerFragment owner;

    LeftSelectorClickListener(ColorPickerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.setSelectorState(true, true);
    }
}
