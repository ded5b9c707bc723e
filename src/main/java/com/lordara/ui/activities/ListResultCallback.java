package com.lordara.ui.activities;

import com.lordara.ui.fragments.ChannelsChangedListener;

import java.util.List;

/**
 * Forwards each changed channel list to notifyListUpdated on the owning activity, as given.
 */
final class ListResultCallback implements ChannelsChangedListener {
    final BaseActivity activity;

    ListResultCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // com.lordara.ui.fragments.ChannelsChangedListener
    public final void onChannelsChanged(List channels) {
        this.activity.notifyListUpdated(channels);
    }
}
