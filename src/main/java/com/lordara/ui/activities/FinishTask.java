package com.lordara.ui.activities;

import com.async.future.callback.ResultCallback;

final class FinishTask implements ResultCallback {
    final BaseActivity activity;

    FinishTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Ignores the result; the idle mode menu items are refreshed whenever this completes.
     */
    @Override // com.async.future.callback.ResultCallback
    public final Object onResult(Object result) {
        this.activity.updateIdleModeMenuItems();
        return null;
    }
}
