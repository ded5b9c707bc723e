/*
 * Done handler for a channel picker. It records which channel is checked as a tag on the clicked
 * view, passes that view to the wrapped listener, then leaves the screen by back navigation. Only
 * single-selection mode can yield a nonzero value; in any other mode the tag is 0.
 */
package com.lordara.ui.activities;

import android.view.View;

import com.lordara.R;
import com.lordara.ui.adapters.ChannelsAdapter;
import com.lordara.ui.fragments.ChannelsFragment;
import com.lordara.ui.fragments.SelectionMode;

final class ChannelSelectionClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ChannelsFragment channelsFragment;
    final View.OnClickListener listener;

    ChannelSelectionClickListener(SettingsActivity settingsActivity, ChannelsFragment channelsFragment, View.OnClickListener onClickListener) {
        this.activity = settingsActivity;
        this.channelsFragment = channelsFragment;
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 means no channel selected, otherwise the 1-based index of the checked channel
        byte selected = 0;
        ChannelsAdapter channelsAdapter = this.channelsFragment.adapter;
        // The scan stops at the first checked entry, so checkedStates [false, true, true] gives 2,
        // and no checked entry leaves 0.
        if (channelsAdapter.selectionMode.equals(SelectionMode.SINGLE_SELECTION)) {
            int i = 0;
            while (true) {
                if (i >= channelsAdapter.channels.size()) {
                    break;
                } else if ((Boolean) channelsAdapter.checkedStates.get(i)) {
                    selected = (byte) (i + 1);
                    break;
                } else {
                    i++;
                }
            }
        }
        // The tag is set before the wrapped listener is called, so that listener already finds it
        // on the view it receives.
        view.setTag(R.id.selected_channel, Byte.valueOf(selected));
        this.listener.onClick(view);
        this.activity.onBackPressed();
    }
}
