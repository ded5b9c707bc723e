package com.lordara.ui.activities;

import android.view.View;

final class ColorPickerCancelClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ColorPickerCancelClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The original color is put back on pickedColor before the preview refresh and dialog
        // dismissal that follow.
        this.activity.pickedColor.setColor(this.activity.originalArgb);
        this.activity.notifyColorPickerFragments();
        this.activity.popColorPickerFragment();
    }
}
