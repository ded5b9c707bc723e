/*
 * Copies the fade switch state into the chase program and schedules a track restart. It fires on
 * any check change, including one made by setChecked in code, so the fragment attaches it only
 * after setting the initial value.
 */
package com.lordara.ui.fragments;

import android.widget.CompoundButton;

import com.lordara.program.ChaseProgram;

final class FadeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProgramConfigChaseFragment fragment;

    FadeCheckListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ChaseProgram) fragment.program.program).fade = isChecked;
        fragment.scheduleTrackRestart();
    }
}
