/*
 * Raises the alternating strobe program's strobes-per-channel count by one, shows the new count in
 * the fragment's label and schedules a track restart.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.program.DoubleStrobeProgram;

/** Increment the strobes per channel value. */
final class IncrementClickListener implements View.OnClickListener {
    final AlternatingStrobeFragment fragment;

    IncrementClickListener(AlternatingStrobeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DoubleStrobeProgram strobeConfig = (DoubleStrobeProgram) fragment.program.program;
        int strobesPerChannel = strobeConfig.strobesPerChannel;
        // Caps the count at 10. A click at 10 does nothing, and the byte cast never overflows in
        // this range.
        if (strobesPerChannel < 10) {
            strobesPerChannel++;

            strobeConfig.strobesPerChannel = (byte) strobesPerChannel;
            fragment.strobeCountLabel.setText(String.valueOf(strobesPerChannel));
            fragment.scheduleTrackRestart();
        }
    }
}
