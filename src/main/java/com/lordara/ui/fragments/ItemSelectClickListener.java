/*
 * Adds one module picked from the found list: which indexes foundModules and foundModuleTypes
 * together, so both lists must keep the same length and order. For example, which 1 adds the
 * second entry of each.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class ItemSelectClickListener implements DialogInterface.OnClickListener {
    final AddModuleFragment fragment;

    ItemSelectClickListener(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddModuleFragment.clearReAddDialog(this.fragment);
        this.fragment.addModule(this.fragment.foundModules.get(which).byteValue(), this.fragment.foundModuleTypes.get(which).byteValue());
    }
}
