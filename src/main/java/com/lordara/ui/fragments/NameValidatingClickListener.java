/*
 * Save button of the edit-system dialog. The typed name is trimmed and then checked in order. An
 * unchanged name closes the dialog without saving. An empty or taken name shows an error and
 * reopens the keyboard on the field. Any other name is saved to the registry before the connection
 * status and the list refresh.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.manager.SystemRegistry;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.util.ViewUtils;

final class NameValidatingClickListener implements View.OnClickListener {
    final EditSystemDialogShowListener holder;

    NameValidatingClickListener(EditSystemDialogShowListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        String name = this.holder.nameField.getText().toString().trim();
        // Checking the current name first keeps it from being reported as a duplicate of itself;
        // for example, " Kitchen " on a system named Kitchen just closes the dialog.
        if (name.equals(this.holder.system.name)) {
            this.holder.dialog.dismiss();
        } else if (name.length() == 0) {
            this.holder.nameField.setError(this.holder.fragment.getActivity().getString(R.string.error_system_name_empty));
            this.holder.nameField.requestFocus();
            ViewUtils.showKeyboard(view.getContext(), this.holder.nameField);
        } else if (SystemRegistry.getInstance().findSystemByName(name) != null) {
            this.holder.nameField.setError(this.holder.fragment.getActivity().getString(R.string.error_system_name_already_exists));
            this.holder.nameField.requestFocus();
            ViewUtils.showKeyboard(view.getContext(), this.holder.nameField);
        } else {
            this.holder.system.name = name;
            SystemRegistry.getInstance().saveSystem(this.holder.system);
            ((BaseActivity) this.holder.fragment.getActivity()).updateConnectionStatus();
            this.holder.fragment.adapter.notifyDataSetChanged();
            this.holder.dialog.dismiss();
        }
    }
}
