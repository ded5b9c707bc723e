package com.lordara.ui.activities;

import android.view.View;

final class ConditionalRefreshClickListenerAlt implements View.OnClickListener {
    final BaseActivity activity;
    final boolean applyLive;

    ConditionalRefreshClickListenerAlt(BaseActivity baseActivity, boolean z) {
        this.activity = baseActivity;
        this.applyLive = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Runs notifyFragmentsIndexChanged only when applyLive is true, and passes programListIndex, not
        // programListCount.
        if (this.applyLive) {
            this.activity.notifyFragmentsIndexChanged(this.activity.programListIndex);
        }
        this.activity.popProgramListFragment();
    }
}
