/*
 * Dialog button that closes the dialog, clears the fragment's re-add dialog reference, then pops
 * the back stack to leave the add-module screen.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class DismissAndPopClickListener implements DialogInterface.OnClickListener {
    final AddModuleFragment fragment;

    DismissAndPopClickListener(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddModuleFragment.clearReAddDialog(this.fragment);
        // The activity is reached through the fragment, so the fragment must still be attached
        // when the button is pressed.
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
