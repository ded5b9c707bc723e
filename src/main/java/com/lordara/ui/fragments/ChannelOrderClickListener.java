/*
 * Opens the channel order list on a click by passing the fragment's configured channel order and a
 * title to its channel picker.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;

final class ChannelOrderClickListener implements View.OnClickListener {
    final ProgramConfigChaseFragment fragment;

    ChannelOrderClickListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // With no picker attached, the click does nothing.
        if (fragment.channelPicker != null) {
            fragment.channelPicker.onChannelsSelected(fragment.config.getChannelOrder(), fragment.getString(R.string.fragment_channel_order_list_title));
        }
    }
}
