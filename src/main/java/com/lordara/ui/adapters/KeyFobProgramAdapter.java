/*
 * Backs a list of program slots, with one CheckedTextView row per slot showing the slot's name.
 * Rows are inflated from layoutResId and reused through a KeyFobProgramViewHolder kept in the
 * view's tag. Item lookups and the count read the programs list given to the constructor, which is
 * kept by reference, not copied.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.lordara.R;
import com.lordara.program.ProgramSlot;

import java.util.List;

public final class KeyFobProgramAdapter extends ArrayAdapter {
	private Context context;
	private int layoutResId;
	/**
	 * This field is public and starts at -1, an index that no row has.
	 */
	public int selectedPosition;
	private List programs;

	@Override
	public final Object getItem(int position) {
		return this.getProgram(position);
	}

	public KeyFobProgramAdapter(final Context context, final List programs) {
		super(context, R.layout.fragment_key_fob_program_list_item, programs);
		this.context = context;
		this.layoutResId = R.layout.fragment_key_fob_program_list_item;
		this.selectedPosition = -1;
		this.programs = programs;
	}

	public final ProgramSlot getProgram(int position) {
		return (ProgramSlot) this.programs.get(position);
	}

	@Override
	public final int getCount() {
		return this.programs.size();
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes if its position in the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final KeyFobProgramViewHolder holder;
		View view = convertView;

		if (view == null) {
			// setup new view
			final LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(this.layoutResId, null);
			// setup holder
			holder = new KeyFobProgramViewHolder();
			holder.nameView = (CheckedTextView) view.findViewById(R.id.fragment_key_fob_program_list_program_name);
			view.setTag(holder);
		} else {
			// recycle existing view
			holder = (KeyFobProgramViewHolder) view.getTag();
		}

		// set program name
		ProgramSlot item = this.getProgram(position);
		if (item != null) {
			holder.nameView.setText(item.name);
		}

		return view;
	}
}
