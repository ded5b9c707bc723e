/*
 * Click handler for a row's selection control. It writes the new state into the adapter's
 * checkedStates, then has the adapter rebuild its selection mask and redraw every row.
 */
package com.lordara.ui.adapters;

import android.view.View;
import android.widget.CompoundButton;

import com.lordara.ui.fragments.SelectionMode;

final class ChannelCheckListener implements View.OnClickListener {
	final ChannelsAdapter adapter;
	final int position;
	final CompoundButton button;

	ChannelCheckListener(final ChannelsAdapter adapter, final int position, final CompoundButton btn) {
		this.adapter = adapter;
		this.position = position;
		this.button = btn;
	}

	@Override
	public final void onClick(final View v) {
		// The button's state is read before branching, but only multi-selection uses it; single
		// selection goes by the stored state instead.
		boolean checked = button.isChecked();

		if (adapter.selectionMode.equals(SelectionMode.SINGLE_SELECTION)) {
			boolean selected = (Boolean) adapter.checkedStates.get(position);
			// Clicking an already selected row clears it, so single selection can end with no row
			// selected.
			if (selected) {
				this.adapter.checkedStates.set(position, new Boolean(false));
			} else {	
				// unselect all previously selected items
				for (int i = 0; i < this.adapter.checkedStates.size(); i++) {
					if (i != position) {
						this.adapter.checkedStates.set(i, new Boolean(false));
					}
				}
				this.adapter.checkedStates.set(position, new Boolean(true));
			}
		} else {
			this.adapter.checkedStates.set(position, new Boolean(checked));
		}

		// The mask is rebuilt before the redraw, so the mask listener sees the same states that
		// the rows will show.
		this.adapter.updateSelectionMask();
		this.adapter.notifyDataSetChanged();
	}
}
