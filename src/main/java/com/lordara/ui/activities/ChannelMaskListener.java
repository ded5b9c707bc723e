package com.lordara.ui.activities;

import com.lordara.ui.fragments.ChannelSelectionCallback;

final class ChannelMaskListener implements ChannelSelectionCallback {
    final BaseActivity activity;
    final boolean applyLive;

    ChannelMaskListener(BaseActivity baseActivity, boolean applyLive) {
        this.activity = baseActivity;
        this.applyLive = applyLive;
    }

    @Override // com.lordara.ui.fragments.ChannelSelectionCallback
    public final void onSelectionChanged(int selection) {
        // The selection is always stored for later use; notifyChannelMaskChanged runs immediately only when
        // applyLive is true.
        this.activity.channelMask = selection;
        if (this.applyLive) {
            this.activity.notifyChannelMaskChanged(selection);
        }
    }
}
