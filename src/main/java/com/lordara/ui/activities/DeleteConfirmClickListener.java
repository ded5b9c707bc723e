package com.lordara.ui.activities;

import android.content.DialogInterface;

import com.lordara.manager.ProgramStore;
import com.lordara.manager.TrackList;
import com.lordara.program.ProgramSlot;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final ProgramListActivity activity;
    final ProgramSlot program;

    DeleteConfirmClickListener(ProgramListActivity programListActivity, ProgramSlot programSlot) {
        this.activity = programListActivity;
        this.program = programSlot;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The track is stopped before the program is removed from the store, and the list is
        // refreshed before the dialog closes; clearing deleteDialog ends both confirm and cancel.
        TrackList.getInstance().stopTrack(this.program);
        ProgramStore.getInstance().removeProgram(this.program);
        this.activity.refresh();
        this.activity.deleteDialog.dismiss();
        this.activity.deleteDialog = null;
    }
}
