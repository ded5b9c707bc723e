package com.lordara.ui.activities;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final BaseActivity activity;

    SaveClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The index is stored on colorPickerHost before the preview refresh and dialog dismissal
        // that follow.
        this.activity.colorPickerHost.setColor(this.activity.colorPickerIndex);
        this.activity.notifyColorPickerFragments();
        this.activity.popColorPickerFragment();
    }
}
