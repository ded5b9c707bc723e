package com.lordara.ui.activities;

import android.view.View;

final class ConditionalRefreshClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final boolean applyLive;

    ConditionalRefreshClickListener(BaseActivity baseActivity, boolean z) {
        this.activity = baseActivity;
        this.applyLive = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only when applyLive is false is programListCount passed to notifyFragmentsIndexChanged; the dialog
        // closes either way.
        if (!this.applyLive) {
            this.activity.notifyFragmentsIndexChanged(this.activity.programListCount);
        }
        this.activity.popProgramListFragment();
    }
}
