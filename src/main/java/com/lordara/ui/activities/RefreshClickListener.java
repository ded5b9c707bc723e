package com.lordara.ui.activities;

import android.view.View;

/**
 * Click handler whose only action is calling access$3400 on the activity.
 */
final class RefreshClickListener implements View.OnClickListener {
    final BaseActivity activity;

    RefreshClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseActivity.access$3400(this.activity);
    }
}
