package com.lordara.ui.activities;

import android.view.View;

/**
 * Click handler whose only action is calling popChannelOrderFragment on the activity.
 */
final class ChannelOrderDoneClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ChannelOrderDoneClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.popChannelOrderFragment();
    }
}
