/*
 * Clears the header name field's focus and enables it again after its Done handling has run.
 */
package com.lordara.ui.adapters;

final class FocusResetTask implements Runnable {
    final HeaderEditorListener owner;

    FocusResetTask(final HeaderEditorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.holder.editor.clearFocus();
        this.owner.holder.editor.setEnabled(true);
    }
}
