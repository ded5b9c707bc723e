/*
 * Lowers the alternating strobe program's strobes-per-channel count by one, shows the new count in
 * the fragment's label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.DoubleStrobeProgram;

/** Decrement the strobes per channel value. */
final class DecrementClickListener implements View.OnClickListener {
    final AlternatingStrobeFragment fragment;

    DecrementClickListener(AlternatingStrobeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DoubleStrobeProgram strobeConfig = (DoubleStrobeProgram) fragment.program.program;

        int strobesPerChannel = strobeConfig.strobesPerChannel;
        // The guard keeps the count at one or more. A click at 1 changes nothing: the label is not
        // updated and no restart is scheduled.
        if (strobesPerChannel >= 2) {
            strobesPerChannel--;
            strobeConfig.strobesPerChannel = (byte) strobesPerChannel;

            fragment.strobeCountLabel.setText(String.valueOf(strobesPerChannel));
            fragment.scheduleTrackRestart();
        }
    }
}
