/*
 * Lists BackupEntry items as rows showing the backup's date and time, plus a line with the device
 * name and program count. Count and item lookups read the same list reference passed to the base
 * ArrayAdapter. Row views are recycled through a RestoreViewHolder kept in each view's tag.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.BackupEntry;

import java.util.List;

public final class SystemRestoreAdapter extends ArrayAdapter {

    private Context context;
    private List backups;

    public SystemRestoreAdapter(Context context, List items) {

        super(context, R.layout.fragment_system_restore_list_item, items);

        this.context = context;
        this.backups = items;
    }

    public final int getCount() {

        return backups.size();
    }

    public final BackupEntry getBackup(int position) {

        // Casts the entry at the position. An out-of-range position throws, and a non-BackupEntry
        // item fails the cast.
        return (BackupEntry)backups.get(position);
    }

    public final Object getItem(int position) {

        return this.getBackup(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        RestoreViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_system_restore_list_item, null);

            holder = new RestoreViewHolder();
            holder.dateText = (TextView)convertView.findViewById(R.id
                    .system_restore_fragment_list_item_date);
            holder.infoText = (TextView)convertView.findViewById(R.id
                    .system_restore_fragment_list_item_info);

            convertView.setTag(holder);
        } else {
            holder = (RestoreViewHolder)convertView.getTag();
        }

        BackupEntry backup = this.getBackup(position);
        // The cast makes the multiply by 1000 run in long arithmetic; in int, 1,700,000,000
        // seconds times 1000 would pass 2,147,483,647. The flags request an abbreviated date with
        // year and time, formatted for the context's locale.
        if (backup != null) {
            // timestamp is stored in seconds
            holder.dateText.setText(DateUtils.formatDateTime(this.context,
                    ((long)backup.timestamp) * 1000,
                    DateUtils.FORMAT_ABBREV_ALL |
                    DateUtils.FORMAT_SHOW_DATE |
                    DateUtils.FORMAT_SHOW_TIME |
                    DateUtils.FORMAT_SHOW_YEAR));

            // The formatter resource receives the device name, then the program count, so its placeholders must
            // match in that order and type.
            holder.infoText.setText(String.format(
                    this.context.getString
                    (R.string.system_restore_fragment_backup_info_formatter),
                    backup.deviceName, backup.programCount));
        }
        return convertView;
    }
}
