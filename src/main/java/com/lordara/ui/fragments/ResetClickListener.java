/*
 * Dismisses the dialog and clears the found-module dialog reference but, unlike
 * DismissResetPopClickListener, leaves the add-module screen open.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {
    final AddModuleFragment fragment;

    ResetClickListener(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddModuleFragment.clearFoundDialog(this.fragment);
    }
}
