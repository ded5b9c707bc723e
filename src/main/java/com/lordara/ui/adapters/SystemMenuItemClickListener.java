/*
 * Routes a chosen popup menu item to the matching SystemActionListener method of the owning
 * adapter, passing the Device captured by the parent click listener.
 */
package com.lordara.ui.adapters;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lordara.R;

final class SystemMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final SystemMenuClickListener parent;

    SystemMenuItemClickListener(SystemMenuClickListener parent) {

        this.parent = parent;
    }

    /**
     * Returns true for every item, including unlisted ids, so the menu counts any click as
     * handled. An unmatched id calls nothing.
     */
    public final boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.system_list_item_menu_edit_name_button:
            {
                // The adapter's listener field is read at click time, so it must be non-null
                // whenever the menu is used.
                this.parent.adapter.listener.onEditName(this.parent.system);
                break;
            }
            case R.id.system_list_item_menu_backup_button:
            {
                this.parent.adapter.listener.onBackup(this.parent.system);
                break;
            }
            case R.id.system_list_item_menu_restore_button:
            {
                this.parent.adapter.listener.onRestore(this.parent.system);
                break;
            }
            case R.id.system_list_item_menu_delete_button:
            {
                this.parent.adapter.listener.onDelete(this.parent.system);
                break;
            }
            default:
            {
                break;
            }
        }
        return true;
    }
}
