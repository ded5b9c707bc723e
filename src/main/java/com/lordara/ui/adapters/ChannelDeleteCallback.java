/*
 * Receives the channel whose delete button was tapped in the order list.
 */
package com.lordara.ui.adapters;

import com.lordara.program.Channel;

public interface ChannelDeleteCallback {
	public void onChannelDelete(Channel channel);
}
