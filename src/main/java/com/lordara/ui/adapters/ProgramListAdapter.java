/*
 * Lists program slots as rows showing the name and program type. Play or pause appears according
 * to whether the slot is in the shared TrackList, and either a drag handle or an overflow button
 * appears according to dragEnabled. setPrograms swaps the list that count and item lookups read.
 * Each row's holder records the bound slot and is set as the tag of its four buttons, so a click
 * handler can find the slot from the clicked view.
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
import com.lordara.manager.TrackList;
import com.lordara.program.ProgramSlot;

import java.util.List;

public final class ProgramListAdapter extends ArrayAdapter {
    private List programs;
    /**
     * When true, rows show the drag handle instead of the overflow button. getView reads it, so a
     * change appears only once rows are redrawn.
     */
    public boolean dragEnabled;

    public ProgramListAdapter(Context context, List items) {

        super(context, R.layout.fragment_program_list_item_layout, items);

        this.programs = items;
        this.dragEnabled = false;
    }

    public final void setPrograms(List programList) {

        // Only this field changes; the base ArrayAdapter keeps the list given to the constructor.
        this.programs = programList;

        notifyDataSetChanged();
    }

    public final int getCount() {

        return programs.size();
    }

    public final ProgramSlot getProgram(int position) {

        return (ProgramSlot)programs.get(position);
    }

    public final Object getItem(int position) {

        return getProgram(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        ProgramSlot programSlot = this.getProgram(position);
        ProgramViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_program_list_item_layout, null);

            holder = new ProgramViewHolder();

            holder.nameText = (TextView)convertView.findViewById(R.id.program_list_item_program_name);
            holder.typeText = (TextView)convertView.findViewById(R.id.
                    program_list_item_program_type);
            holder.playButton = (ImageView)convertView.findViewById(R.id.
                    program_list_item_play_button);
            holder.pauseButton = (ImageView)convertView.findViewById(R.id.
                    program_list_item_pause_button);
            holder.overflowButton = (ImageView)convertView.findViewById(R.id.
                    program_list_item_overflow_menu_button);
            holder.dragButton = (ImageView)convertView.findViewById(R.id.
                    program_list_item_drag_button);

            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder)convertView.getTag();
        }

        if (programSlot != null) {

            // A slot marked pendingDelete gets a "<?> " prefix, so "Sunset" shows as "<?> Sunset".
            holder.nameText.setText(programSlot.pendingDelete ? "<?> " + programSlot.name :
                    programSlot.name);
            holder.typeText.setText(programSlot.program.getType().label);
            holder.program = programSlot;

            // Membership in the TrackList singleton picks the button: a slot on the track shows
            // pause, and any other slot shows play. GONE removes the hidden one from the layout.
            Boolean isOnTrack = TrackList.getInstance().contains(programSlot);

            holder.playButton.setVisibility(isOnTrack ? View.GONE : View.VISIBLE);
            holder.pauseButton.setVisibility(isOnTrack ? View.VISIBLE : View.GONE);
            holder.dragButton.setVisibility(dragEnabled ? View.VISIBLE : View.GONE);

            holder.overflowButton.setVisibility(dragEnabled ? View.GONE : View.VISIBLE);

            // The holder is re-tagged on every bind, so a recycled row's buttons lead to the slot
            // now shown rather than the earlier one.
            holder.overflowButton.setTag(holder);
            holder.dragButton.setTag(holder);
            holder.playButton.setTag(holder);
            holder.pauseButton.setTag(holder);
        }
        return convertView;
    }
}
