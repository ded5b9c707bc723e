package com.lordara.ui.activities;

import com.async.future.callback.ResultCallback;

final class ShowStatusTask implements ResultCallback {
    final BaseActivity activity;

    ShowStatusTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Ignores the result and refreshes the connection status shown by the activity.
     */
    @Override // com.async.future.callback.ResultCallback
    public final Object onResult(Object result) {
        this.activity.updateConnectionStatus();
        return null;
    }
}
