/*
 * Displays a list of Pair items as rows that show a name and a description. Row views are recycled
 * through a NameDescriptionViewHolder kept in each row's tag. The base ArrayAdapter and this class
 * share the same list reference, and the count, item and id lookups here read that list directly.
 */
package com.lordara.ui.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordara.R;

import java.util.List;

public final class AddProgramListAdapter extends ArrayAdapter {

    private Context context;
    private List items;
    private int layoutResId;

    public AddProgramListAdapter(Context context, List items) {

        super(context, R.layout.fragment_add_program_list_item_layout, items);

        this.context = context;
        this.items = items;
        this.layoutResId = R.layout.fragment_add_program_list_item_layout;
    }

    public final int getCount() {

        return items.size();
    }

    public final Object getItem(int position) {

        return items.get(position);
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        NameDescriptionViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null);

            holder = new NameDescriptionViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.add_program_list_item_name);
            holder.descriptionText = (TextView)convertView.findViewById(R.id
                    .add_program_list_item_description);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (NameDescriptionViewHolder)convertView.getTag();
        }

        // Each item must be a Pair whose first and second values are CharSequence or null, or the
        // cast fails. A null item leaves a recycled row showing its previous text.
        Pair item = (Pair)items.get(position);
        if (item != null) {
            holder.nameText.setText((CharSequence)item.first);
            holder.descriptionText.setText((CharSequence)item.second);
        }

        return convertView;
    }
}
