package com.lordara.ui.activities;

import android.widget.PopupMenu;

final class MenuDismissListener implements PopupMenu.OnDismissListener {
    final ProgramListActivity activity;

    MenuDismissListener(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }

    /**
     * Any dismissal of the popup, whether by choosing an item or cancelling, clears programPopup.
     */
    @Override // android.widget.PopupMenu.OnDismissListener
    public final void onDismiss(PopupMenu menu) {
        this.activity.programPopup = null;
    }
}
