package com.lordara.ui.activities;

import android.content.DialogInterface;

final class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final ProgramListActivity activity;

    DeleteCancelClickListener(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Closes the stored dialog, then clears deleteDialog, the same final step as the confirm
        // path.
        this.activity.deleteDialog.dismiss();
        this.activity.deleteDialog = null;
    }
}
