/*
 * Backs a channel list in which each row shows a channel name plus delete and drag buttons.
 * getView binds the name and stores the row's position on the delete button. DeleteClickListener
 * reads that position, looks up the channel and hands it to deleteCallback. The count and item
 * lookups go through the items field, which setItems replaces before redrawing.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.program.Channel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelOrderAdapter extends ArrayAdapter {
	private List items;
	public ChannelDeleteCallback deleteCallback;

	@Override
	public final Object getItem(int position) {
		return this.getChannel(position);
	}

	public ChannelOrderAdapter(final Context context, List items) {
		super(context, R.layout.fragment_channel_order_list_item_layout, items);
		this.items = items;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (this.items == null) {
			this.items = new ArrayList<Channel>();
		}
	}

	public final void setItems(final List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public final Channel getChannel(int position) {
		return (Channel) this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Channel item = this.getChannel(position);

		final ChannelOrderViewHolder holder;
		View view = convertView;

		if (view == null) {
			// setup new view
			final LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fragment_channel_order_list_item_layout, null);

			// setup holder
			holder = new ChannelOrderViewHolder();
			holder.channelName = (TextView) view.findViewById(R.id.fragment_channel_order_list_item_channel_name);

			holder.deleteButton = (ImageView) view.findViewById(R.id.fragment_channel_order_list_item_delete_button);
			holder.dragButton = (ImageView) view.findViewById(R.id.fragment_channel_order_list_item_drag_button);

			// There is one listener per inflated view. It finds its row through the tag that is
			// refreshed on each bind, so a recycled view reports its current position.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this));

			// The holder is stored under a resource-id key rather than the view's plain tag.
			view.setTag(R.id.viewholder_tag, holder);
		} else {
			// recycle existing view
			holder = (ChannelOrderViewHolder) convertView.getTag(R.id.viewholder_tag);
		}

		if (item != null) {
			// Set channel name
			holder.channelName.setText((item.name == null || item.name.length() == 0) ? ("Channel " + (item.channelNum + 1)) : item.name);

			// Set list position as tag for delete button
			holder.deleteButton.setTag(R.id.selected_channel, Integer.valueOf(position));
		}
		return view;
	}
	
}
