/*
 * Forwards a tap on a channel name to the adapter's selectCallback.
 */
package com.lordara.ui.adapters;

import android.view.View;

import com.lordara.program.Channel;

final class ChannelClickListener implements View.OnClickListener {
	final ChannelsAdapter adapter;
	final int position;
	
	ChannelClickListener(final ChannelsAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(final View v) {
		Channel channel = this.adapter.getChannel(this.position);
		// In editable mode an empty slot becomes a new unnamed Channel numbered by its position.
		// Otherwise a null channel is passed on unchanged.
		if(channel == null && this.adapter.editable) {
			channel = new Channel((byte) this.position, "", 0L);
		}
		this.adapter.selectCallback.onChannelSelected(channel);
	}
}
