/*
 * Backs a channel list whose rows show a name, an optional position label, and a radio button or
 * checkbox depending on the selection mode. Row selection is kept in checkedStates, a list
 * parallel to channels. The per-row listeners edit it and then call updateSelectionMask, which
 * turns it into a bit mask of channel numbers for maskListener, before the list is redrawn. In
 * editable mode the list has 32 slots indexed by channel number; otherwise it holds the given
 * channels in their given order.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.program.Channel;
import com.lordara.ui.fragments.ChannelSelectionCallback;
import com.lordara.ui.fragments.SelectionMode;

import java.util.ArrayList;
import java.util.List;

public final class ChannelsAdapter extends ArrayAdapter {
	/**
	 * These are the rows shown by the list; getCount and getView read this list, not the one
	 * passed to the superclass.
	 */
	public List channels;
	/**
	 * Holds one Boolean per entry of channels at the same index. It must stay the same size as
	 * channels, because getView and updateSelectionMask index both lists by position.
	 */
	public List checkedStates;
	private Context context;
	public SelectionMode selectionMode;
	private int layoutResId;
	private boolean clickable;
	public ChannelSelectionCallback maskListener;
	public boolean editable;
	ChannelSelectCallback selectCallback;

	@Override
	public final Object getItem(int position) {
		return this.getChannel(position);
	}

	/**
	 * Both branches build channels and checkedStates with equal sizes and every row unchecked. The
	 * given list is copied, so later changes to it do not reach the adapter.
	 */
	public ChannelsAdapter(final Context context, final List channels, final SelectionMode selectionMode, final boolean isEditable, final boolean isClickable, ChannelSelectCallback callback) {
		super(context, R.layout.fragment_channels_list_item_layout, channels);
		this.context = context;
		this.layoutResId = R.layout.fragment_channels_list_item_layout;
		this.selectionMode = selectionMode;
		this.editable = isEditable;
		this.selectCallback = callback;
		this.clickable = isClickable;

		// Fills 32 placeholder slots (index 2 is named "<Channel 3>") with 0L as the last
		// argument. It then overwrites each slot whose number appears in the given list; a
		// channelNum outside 0..31 makes set throw.
		if (isEditable) {
			this.channels = new ArrayList<Channel>(32);
			this.checkedStates = new ArrayList(32);
			for (int i = 0; i < 32; i++) {
				this.channels.add(new Channel((byte) i, "<Channel " + (i + 1) + ">", 0L));
				this.checkedStates.add(new Boolean(false));
			}
			for (Object c : channels) {
				this.channels.set(((Channel) c).channelNum, (Channel) c);
			}
		} else {
			this.channels = new ArrayList(channels);
			this.checkedStates = new ArrayList(channels.size());
			for (int i = 0; i < channels.size(); i++) {
				this.checkedStates.add(new Boolean(false));
			}
		}
	}

	public final Channel getChannel(int position) {
		return (Channel) this.channels.get(position);
	}

	@Override
	public final int getCount() {
		return this.channels.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ChannelViewHolder holder;
		View view = convertView;

		if (view == null) {
			// setup new view
			final LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.fragment_channels_list_item_layout, null);

			// setup holder
			holder = new ChannelViewHolder();
			holder.labelView = (TextView) view.findViewById(R.id.fragment_channels_list_item_channel_label);
			holder.nameView = (TextView) view.findViewById(R.id.fragment_channels_list_item_channel_name);
			holder.singleCheckBox = (RadioButton) view.findViewById(R.id.fragment_channels_list_item_single_select_checkbox);
			holder.multiCheckBox = (CheckBox) view.findViewById(R.id.fragment_channels_list_item_multi_select_checkbox);
			view.setTag(holder);
		} else {
			// recycle existing view
			holder = (ChannelViewHolder) convertView.getTag();
		}

		// hide label view if we're not editing
		Channel item = this.getChannel(position);

		// The 1-based label shows only in editable mode, where position equals channel number, so
		// position 0 reads "1".
		holder.labelView.setVisibility(this.editable ? View.VISIBLE : View.GONE);
		if (this.editable) {
			holder.labelView.setText(String.valueOf(position + 1));
		}

		// set channel name
		holder.nameView.setText(null == item ? "<EMPTY>" : item.name);
		// Empty slots and channels whose systemId is 0 are drawn in the disabled color.
		holder.nameView.setTextColor(null == item || 0 == item.systemId ? context.getResources().getColor(R.color.global_disabled_text_label_color) : context.getResources().getColor(R.color.global_enabled_text_label_color));

		// The listener is rebound on every bind because a recycled view still holds the one from
		// its previous row. checkedStates, not the button's own state, decides what is shown as
		// checked.
		switch (this.selectionMode) {
			case SINGLE_SELECTION: {
				holder.singleCheckBox.setVisibility(View.VISIBLE);
				holder.multiCheckBox.setVisibility(View.GONE);
				this.bindSelectionListener(position, holder.singleCheckBox);
				holder.singleCheckBox.setChecked((Boolean) this.checkedStates.get(position));
			}
				break;

			case MULTI_SELECTION: {
				holder.singleCheckBox.setVisibility(View.GONE);
				holder.multiCheckBox.setVisibility(View.VISIBLE);
				this.bindSelectionListener(position, holder.multiCheckBox);
				holder.multiCheckBox.setChecked((Boolean) this.checkedStates.get(position));
			}
				break;

			// No selection control is shown and no selection listener is bound.
			case NO_SELECTION: {
				holder.singleCheckBox.setVisibility(View.GONE);
				holder.multiCheckBox.setVisibility(View.GONE);
			}
		}

		// A name click hands the channel at this position to selectCallback through
		// ChannelClickListener.
		if (clickable) {
			holder.nameView.setOnClickListener(new ChannelClickListener(this, position));
		}

		return view;
	}

	private void bindSelectionListener(final int position, final CompoundButton btn) {
		btn.setOnClickListener(new ChannelCheckListener(this, position, btn));
	}

	/**
	 * Sets every row's state, then reports the new mask and redraws, in the same order
	 * ChannelCheckListener uses.
	 */
	public final void setAllChecked(final boolean checked) {
		for (int i = 0; i < this.checkedStates.size(); i++) {
			this.checkedStates.set(i, new Boolean(checked));
		}
		this.updateSelectionMask();
		this.notifyDataSetChanged();
	}

	/**
	 * Does nothing when maskListener is null. Bit n of the mask is set for each checked row whose
	 * channel number is n; for example, checked channels 0 and 3 give 1 + 8 = 9. Channel 31 sets
	 * the sign bit, which makes the int negative.
	 */
	final void updateSelectionMask() {
		if (this.maskListener != null) {
			int selectionMask = 0;

			for (int i = 0; i < this.channels.size(); i++) {
				if ((Boolean) this.checkedStates.get(i)) {
					selectionMask += (1 << ((Channel) this.channels.get(i)).channelNum);
				}
			}

			this.maskListener.onSelectionChanged(selectionMask);
		}
	}
}
