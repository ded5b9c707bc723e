/*
 * Shows strings in the platform's one-line list layout and lets single positions be disabled. The
 * flags live in an array sized to the item list at construction. isEnabled and getView both read
 * the flags, so a disabled row is drawn disabled and the list view does not treat it as clickable.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public final class SelectableListAdapter extends ArrayAdapter {

    private Context context;
    private boolean[] disabledFlags;

    /**
     * Returning false makes the list view ask isEnabled for each position.
     */
    public final boolean areAllItemsEnabled() {

        return false;
    }

    public final boolean isEnabled(int position) {

        return !disabledFlags[position];
    }

    public final void setItemEnabled(int position, boolean flag) {

        // Flags are stored inverted, so the default false means enabled.
        disabledFlags[position] = !flag;
    }

    public SelectableListAdapter(Context context, List items) {

        super(context, android.R.layout.simple_list_item_1, items);

        this.context = context;
        // The array is sized once. A position at or beyond the original item count throws
        // ArrayIndexOutOfBoundsException in isEnabled and setItemEnabled.
        this.disabledFlags = new boolean[items.size()];
        Arrays.fill(this.disabledFlags, false);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        SimpleTextViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);

            holder = new SimpleTextViewHolder();
            holder.text = (TextView)convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (SimpleTextViewHolder)convertView.getTag();
        }
        convertView.setEnabled(isEnabled(position));

        // Items must be String, or the cast fails.
        String item = (String)getItem(position);
        if (item != null) {
            holder.text.setText(item);
        }
        return convertView;
    }
}
