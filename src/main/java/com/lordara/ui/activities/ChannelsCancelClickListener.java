/*
 * Handles the channels dialog's cancel button: in live mode it restores the activity's initial
 * channel mask, then always closes the dialog.
 */
package com.lordara.ui.activities;

import android.view.View;

final class ChannelsCancelClickListener implements View.OnClickListener {
    final BaseActivity activity;
    /**
     * When true, mask changes were already sent as they happened, so cancel has to send the
     * initial mask back.
     */
    final boolean applyLive;

    ChannelsCancelClickListener(BaseActivity baseActivity, boolean applyLive) {
        this.activity = baseActivity;
        this.applyLive = applyLive;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Runs notifyChannelMaskChanged only when applyLive is true, and passes initialChannelMask, not
        // channelMask.
        if (this.applyLive) {
            this.activity.notifyChannelMaskChanged(this.activity.initialChannelMask);
        }
        this.activity.popChannelsFragment();
    }
}
