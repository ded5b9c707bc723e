package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class ItemSelectClickListener implements DialogInterface.OnClickListener {
    final AddModuleFragment fragment;

    ItemSelectClickListener(AddModuleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddModuleFragment.stopScan(this.fragment);
        this.fragment.requestModuleInfo(((Byte) this.fragment.foundModules.get(which)).byteValue(), ((Byte) this.fragment.pendingModules.get(which)).byteValue());
    }
}
