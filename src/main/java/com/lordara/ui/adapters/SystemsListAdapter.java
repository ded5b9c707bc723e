/*
 * Lists Device systems as rows showing the name, key and last backup time, the last two through
 * formatter string resources. Every bind attaches a new SystemMenuClickListener to the row's
 * overflow button, capturing this adapter and the row's Device. Its menu calls back into the
 * listener field, which is how row actions reach the adapter's owner. The public systems list is
 * the same reference given to the base ArrayAdapter.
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
import com.lordara.program.Device;

import java.util.List;

public final class SystemsListAdapter extends ArrayAdapter {

    private Context context;

    /**
     * Read by SystemMenuItemClickListener when a menu item is chosen.
     */
    SystemActionListener listener;

    public List systems;

    public SystemsListAdapter(Context context, List items,
            SystemActionListener listener) {

        super(context, R.layout.fragment_systems_list_item_layout, items);

        this.listener = listener;
        this.context = context;
        this.systems = items;
    }

    private Device getSystem(int position) {

        return (Device) systems.get(position);
    }

    public final int getCount() {

        return systems.size();
    }

    public final Object getItem(int position) {

        return getSystem(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        SystemViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_systems_list_item_layout, null);

            holder = new SystemViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.
                    systems_fragment_list_item_name);
            holder.keyText = (TextView)convertView.findViewById(R.id.
                    systems_fragment_list_item_key);
            holder.lastBackupText = (TextView)convertView.findViewById(R.id.
                    systems_fragment_list_item_last_backup);
            holder.overflowButton = (ImageView)convertView.findViewById(R.id.
                    systems_fragment_list_item_overflow_menu);

            convertView.setTag(holder);
        } else {
            holder = (SystemViewHolder)convertView.getTag();
        }

        Device system = getSystem(position);
        if (system != null) {
            holder.nameText.setText(system.name);
            // Each formatter resource receives one argument: the key here, and the text from
            // formatLastBackup below.
            holder.keyText.setText(String.format(
                    this.context.getString(R.string.
                    systems_fragment_system_key_formatter), system.key));
            holder.lastBackupText.setText(String.format(
                    this.context.getString(R.string.
                    systems_fragment_last_backup_formatter),
                    system.formatLastBackup()));

            // A new listener replaces any earlier one on every bind, so a recycled overflow button
            // opens the menu for the Device now shown.
            holder.overflowButton.setOnClickListener(
                    new SystemMenuClickListener(this, system));
        }

        return convertView;
    }
}
