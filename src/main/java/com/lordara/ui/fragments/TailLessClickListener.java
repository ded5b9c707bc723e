/*
 * Lowers the chase program's tail length by one, shows the new value in the fragment's tail label
 * and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.view.View;

/** Decrements the tail length by one strobe. */
final class TailLessClickListener implements View.OnClickListener {
    final ProgramConfigChaseFragment fragment;

    TailLessClickListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int tailLength = fragment.config.tailLength;

        // Stops at 0, so a click at 0 changes nothing and no restart is scheduled.
        if (tailLength > 0) {
            tailLength--;
            fragment.config.tailLength = (byte) tailLength;
            fragment.tailLengthLabel.setText(String.valueOf((byte) tailLength));

            fragment.scheduleTrackRestart();
        }
    }
}
