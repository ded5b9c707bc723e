/*
 * Copies the reverse switch state into the chase program's autoReverse flag and schedules a track
 * restart. It fires on any check change, including one made by setChecked in code.
 */
package com.lordara.ui.fragments;

import android.widget.CompoundButton;

import com.lordara.program.ChaseProgram;

final class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProgramConfigChaseFragment fragment;

    ReverseCheckListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ChaseProgram) fragment.program.program).autoReverse = isChecked;
        fragment.scheduleTrackRestart();
    }
}
