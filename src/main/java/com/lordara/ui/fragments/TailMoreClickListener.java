/*
 * Raises the chase program's tail length by one, shows the new value in the fragment's tail label
 * and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.view.View;

/** Increments the tail length by one strobe. */
final class TailMoreClickListener implements View.OnClickListener {
    final ProgramConfigChaseFragment fragment;

    TailMoreClickListener(ProgramConfigChaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int tailLength = fragment.config.tailLength;

        // Caps the tail length at 4; a click at 4 changes nothing and no restart is scheduled.
        if (tailLength < 4) {
            tailLength++;
            fragment.config.tailLength = (byte) tailLength;
            fragment.tailLengthLabel.setText(String.valueOf((byte) tailLength));

            fragment.scheduleTrackRestart();
        }
    }
}
