/*
 * Confirms the color picker. The activity's current pickedColor goes to every attached fragment
 * that accepts committed colors, then the picker fragment is popped.
 */
package com.lordara.ui.activities;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lordara.ui.fragments.ColorCommitListener;

final class ColorPickerDoneClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ColorPickerDoneClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every fragment implementing ColorCommitListener receives the same pickedColor; null
        // entries in the list are skipped.
        for (Fragment fragment : this.activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && (fragment instanceof ColorCommitListener)) {
                ((ColorCommitListener) fragment).onColorCommitted(this.activity.pickedColor);
            }
        }
        // The picker is popped only after every matching fragment has received the color.
        this.activity.popColorPickerFragment();
    }
}
