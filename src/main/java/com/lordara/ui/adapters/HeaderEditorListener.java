/*
 * Handles the Done key on the module name field in the header row. An empty trimmed name shows an
 * error, keeps focus and opens the keyboard. Any other name goes to the callback only if it
 * differs from the module's current name. The field is then disabled, and a FocusResetTask posted
 * to the main looper later clears its focus and enables it again. Returning false leaves the
 * action to the default editor handling.
 */
package com.lordara.ui.adapters;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

final class HeaderEditorListener implements TextView.OnEditorActionListener {
    final ModuleConfigAdapter owner;
    final EditRowViewHolder holder;

    HeaderEditorListener(final ModuleConfigAdapter owner, final EditRowViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final String name = this.holder.editor.getText().toString().trim();
            if (name.length() == 0) {
                this.holder.editor.setError(this.owner.activity
                        .getString(R.string.error_module_name_empty));
                this.holder.editor.requestFocus();
                ViewUtils.showKeyboard(this.owner.activity, this.holder.editor);
            } else {
                if (!name.equals(this.owner.module.name)) {
                    this.owner.callback.onNameChanged(name);
                }
                this.holder.editor.setEnabled(false);
                final Handler handler = new Handler(NightOwlApplication.getInstance().getMainLooper());
                handler.post(new FocusResetTask(this));

            }
        }
        return false;
    }
}
