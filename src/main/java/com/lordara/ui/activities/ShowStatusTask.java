/*
 * Callback that discards its result, asks the activity to refresh its connection status display,
 * and returns null.
 */
package com.lordara.ui.activities;

import com.google.common.base.Function;

final class ShowStatusTask implements Function {
    final BaseActivity activity;

    ShowStatusTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // Function
    public final Object apply(Object result) {
        this.activity.updateConnectionStatus();
        return null;
    }
}
