/*
 * Holds one order-list row's views so that recycled rows skip findViewById.
 */
package com.lordara.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChannelOrderViewHolder {
	public TextView channelName;
	public ImageView deleteButton;
	public ImageView dragButton;
}
