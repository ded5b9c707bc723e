/*
 * Opens a popup menu anchored to the clicked view for one Device row. Menu selections go to a
 * SystemMenuItemClickListener, which reaches the adapter's listener and the captured Device
 * through this object.
 */
package com.lordara.ui.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.lordara.R;
import com.lordara.program.Device;

final class SystemMenuClickListener implements View.OnClickListener {

    final Device system;
    final SystemsListAdapter adapter;

    SystemMenuClickListener(SystemsListAdapter adapter, Device system) {

        this.adapter = adapter;
        this.system = system;
    }

    public final void onClick(View v) {

        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.system_list_item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new SystemMenuItemClickListener(this));
        popup.show();
    }
}
