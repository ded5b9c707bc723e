package com.lordara.ui.activities;

import com.lordara.ui.fragments.ChannelSelectionCallback;

final class SectionSelectionListener implements ChannelSelectionCallback {
    final BaseActivity activity;
    final boolean applyLive;

    SectionSelectionListener(BaseActivity baseActivity, boolean z) {
        this.activity = baseActivity;
        this.applyLive = z;
    }

    @Override // com.lordara.ui.fragments.ChannelSelectionCallback
    public final void onSelectionChanged(int selection) {
        // The selection is always stored for later use; notifyFragmentsIndexChanged runs immediately only when
        // applyLive is true.
        this.activity.programListCount = selection;
        if (this.applyLive) {
            this.activity.notifyFragmentsIndexChanged(selection);
        }
    }
}
