/*
 * Callback that ignores its result and invalidates the program list's options menu, so Android
 * rebuilds it before it is next shown.
 */
package com.lordara.ui.activities;

import com.google.common.base.Function;

final class OptionsMenuTask implements Function {
    final ProgramListActivity activity;

    OptionsMenuTask(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }

    @Override // Function
    public final Object apply(Object result) {
        this.activity.invalidateOptionsMenu();
        return null;
    }
}
