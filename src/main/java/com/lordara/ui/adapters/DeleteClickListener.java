/*
 * Delete-button handler that maps the row position stored in the button's tag back to a channel
 * and reports it.
 */
package com.lordara.ui.adapters;

import android.view.View;

import com.lordara.R;
import com.lordara.program.Channel;

final class DeleteClickListener implements View.OnClickListener {
	final ChannelOrderAdapter adapter;
	DeleteClickListener(final ChannelOrderAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {
		// Without a callback the click is ignored and the tag is never read.
		if (this.adapter.deleteCallback != null) {
			Channel channel = this.adapter.getChannel((Integer) v.getTag(R.id.selected_channel));
			this.adapter.deleteCallback.onChannelDelete(channel);
		}
	}
}
