/*
 * Callback that ignores its result. It clears the whole fragment back stack when the visible
 * fragment is an available program fragment, then refreshes the connection status.
 */
package com.lordara.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.base.Function;
import com.lordara.ui.fragments.BaseProgramFragment;

final class BackStackTask implements Function {
    final BaseActivity activity;

    BackStackTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // Function
    public final Object apply(Object result) {
        Fragment currentFragment = this.activity.getCurrentFragment();
        if (currentFragment != null && (currentFragment instanceof BaseProgramFragment) && ((BaseProgramFragment) currentFragment).isAvailable()) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not
            // just the top one.
            this.activity.getSupportFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        this.activity.updateConnectionStatus();
        return null;
    }
}
