package com.lordara.ui.activities;

import android.view.View;

final class ChannelsDoneClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final boolean applyLive;

    ChannelsDoneClickListener(BaseActivity baseActivity, boolean applyLive) {
        this.activity = baseActivity;
        this.applyLive = applyLive;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only when applyLive is false is channelMask passed to notifyChannelMaskChanged; the dialog
        // closes either way.
        if (!this.applyLive) {
            this.activity.notifyChannelMaskChanged(this.activity.channelMask);
        }
        this.activity.popChannelsFragment();
    }
}
