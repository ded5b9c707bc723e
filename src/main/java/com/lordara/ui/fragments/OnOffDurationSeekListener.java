/*
 * Writes the off-duration slider back to the program while the user drags it. Progress maps to
 * milliseconds as 0 + (progress / 100000)^4 × 5000, so 50000 gives 0.0625 × 5000 = 312 ms after
 * the short cast; calls with fromUser false change nothing.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

import com.lordara.program.DoubleStrobeProgram;

final class OnOffDurationSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final AlternatingStrobeFragment fragment;

	OnOffDurationSeekListener(AlternatingStrobeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			short valToApply = (short) (this.fragment.minOffRaw + Math.pow((progress / (float) this.fragment.sliderMax), this.fragment.curveExponent) * (this.fragment.maxOffRaw - this.fragment.minOffRaw));
			((DoubleStrobeProgram) this.fragment.program.program).msOff = valToApply;
			this.fragment.applyOffDuration(valToApply);
			this.fragment.scheduleTrackRestart();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
