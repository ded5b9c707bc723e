/*
 * Prepares the host's multi-select channel picker for one group, chosen by comparing the clicked
 * button with channel1Button, so on the A button it edits channels1 with the A title. The button
 * and its mask are stored on the fragment first, because onSelectionChanged reads
 * selectedChannelButton when a mask comes back.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.program.Channel;

import java.util.ArrayList;
import java.util.List;

import android.widget.Button;

final class Channel1ClickListener implements View.OnClickListener
{
	final AlternatingStrobeFragment fragment;

	Channel1ClickListener(AlternatingStrobeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.selectedChannelButton = (Button) view;
		this.fragment.selectedChannelMask = this.fragment.selectedChannelButton == this.fragment.channel1Button ? this.fragment.config.channels1 : this.fragment.config.channels2;
		int mutexMask = this.fragment.selectedChannelButton == this.fragment.channel1Button ? this.fragment.config.channels2 : this.fragment.config.channels1;
		List<Channel> availableChannels = ChannelManager.getInstance().getSortedChannels();
		// With connected firmware below 23, channels already in the other group are left out so
		// the groups cannot share one; channel 2 has mask 1 << 2 = 4 and is dropped when the other
		// mask is 0b0101.
		if (WifiConnectionManager.getInstance().connectedSystem.firmwareVersion < 23)
		{
			List<Channel> limitedChannels = new ArrayList<Channel>();
			for (Channel channel : availableChannels)
			{
				int channelMask = 1 << channel.channelNum;
				if ((channelMask & mutexMask) == 0)
				{
					limitedChannels.add(channel);
				}
			}
			availableChannels = limitedChannels;
		}
		String title = this.fragment.getString(this.fragment.selectedChannelButton == this.fragment.channel1Button ? R.string.alt_strobe_ch1_title : R.string.alt_strobe_ch2_title);
		if (this.fragment.channelPicker != null)
		{
			this.fragment.channelPicker.onChannelsPicked(SelectionMode.MULTI_SELECTION, availableChannels, this.fragment.selectedChannelMask, title);
		}
	}
}
