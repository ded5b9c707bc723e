package com.lordara.ui.activities;

import com.async.future.callback.ResultCallback;

final class OptionsMenuTask implements ResultCallback {
    final ProgramListActivity activity;

    OptionsMenuTask(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }

    /**
     * Ignores the result and asks the activity to rebuild its options menu.
     */
    @Override // com.async.future.callback.ResultCallback
    public final Object onResult(Object result) {
        this.activity.invalidateOptionsMenu();
        return null;
    }
}
