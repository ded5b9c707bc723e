package com.lordara.ui.activities;

import android.view.View;

import java.util.List;

final class ChannelOrderCancelClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final List channels;

    ChannelOrderCancelClickListener(BaseActivity baseActivity, List list) {
        this.activity = baseActivity;
        this.channels = list;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The list captured at construction goes to notifyListUpdated first, then popChannelOrderFragment runs.
        this.activity.notifyListUpdated(this.channels);
        this.activity.popChannelOrderFragment();
    }
}
