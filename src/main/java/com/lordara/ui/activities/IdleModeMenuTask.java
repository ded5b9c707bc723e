/*
 * Callback that ignores its result, has the activity rebuild its idle mode menu items, and returns
 * null.
 */
package com.lordara.ui.activities;

import com.google.common.base.Function;

final class IdleModeMenuTask implements Function {
    final BaseActivity activity;

    IdleModeMenuTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // Function
    public final Object apply(Object result) {
        this.activity.updateIdleModeMenuItems();
        return null;
    }
}
