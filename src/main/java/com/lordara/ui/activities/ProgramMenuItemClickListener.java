/*
 * Handles the popup menu of one program. Edit opens a configuration fragment for it, copy
 * duplicates it in the store, and delete asks for confirmation through a dialog whose buttons
 * finish the work. Any other item id is reported as not consumed.
 */
package com.lordara.ui.activities;

import android.app.AlertDialog;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lordara.R;
import com.lordara.manager.ProgramStore;
import com.lordara.program.ProgramSlot;

final class ProgramMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ProgramListActivity activity;
    final ProgramSlot program;

    ProgramMenuItemClickListener(ProgramListActivity programListActivity, ProgramSlot programSlot) {
        this.activity = programListActivity;
        this.program = programSlot;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.program_list_item_menu_edit_button: {
                // The holder is built from the program's type. If it has no edit fragment for that
                // type, nothing opens, but the click still counts as handled.
                ProgramListItemHolder holder = this.activity.createConfigHolder(this.program.program.getType());
                if (holder.editFragment != null) {
                    holder.editFragment.setProgram(this.program);
                    FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                    // The fragment receives its program before it is added, so the program is
                    // already set when the transaction commits.
                    ProgramListActivity.addProgramListFragment(transaction, holder.editFragment);
                    transaction.commit();
                }
                break;
            }
            case R.id.program_list_item_menu_copy_button: {
                // The copy is named "<name> Copy 1" (or the next free number) and placed after the
                // original; the list is refreshed afterwards.
                ProgramStore.getInstance().duplicateProgram(this.program, this.program.name + " Copy");
                // The list is refreshed after duplicating so the new entry appears.
                this.activity.refresh();
                break;
            }
            case R.id.program_list_item_menu_delete_button: {
                // The dialog is kept in deleteDialog so the confirm and cancel listeners can
                // dismiss it.
                this.activity.deleteDialog = new AlertDialog.Builder(this.activity).setTitle(R.string.delete_program_confirm_title)
                        .setMessage(this.activity.getString(R.string.delete_program_confirm_message) + " " + this.program.name + "?")
                        .setPositiveButton(R.string.delete_program_delete_button, new DeleteConfirmClickListener(this.activity, this.program))
                        .setNegativeButton(this.activity.getString(R.string.delete_program_cancel_button), new DeleteCancelClickListener(this.activity)).create();
                // Only the dialog is created and shown here; the removal itself waits for the
                // dialog's positive button.
                this.activity.deleteDialog.show();
                break;
            }
            default:
                // Returning false tells the popup that this item click was not consumed here.
                handled = false;
                break;
        }
        return handled;
    }
}
