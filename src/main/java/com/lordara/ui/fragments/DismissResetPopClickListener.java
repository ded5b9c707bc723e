/*
 * Works like DismissAndPopClickListener but clears the found-module dialog reference instead: it
 * dismisses, clears, then pops the back stack so the add-module screen closes.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class DismissResetPopClickListener implements DialogInterface.OnClickListener {
    final AddModuleFragment fragment;

    DismissResetPopClickListener(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddModuleFragment.clearFoundDialog(this.fragment);
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
