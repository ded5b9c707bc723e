/*
 * Closes the dialog it is attached to and does nothing more; the SystemsFragment passed in is only
 * stored in owner.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    final SystemsFragment owner;

    public DismissClickListener(SystemsFragment systemsFragment) {
        this.owner = systemsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
