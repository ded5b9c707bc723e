/*
 * Receives the channel for a tapped name, which may be null.
 */
package com.lordara.ui.adapters;

import com.lordara.program.Channel;

public interface ChannelSelectCallback {
	public void onChannelSelected(Channel channel);
}
