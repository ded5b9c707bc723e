/*
 * Writes the on-duration slider back to the program while the user drags it. Progress maps to
 * milliseconds as 30 + (progress / 100000)^4 × 4970, so 50000 gives 30 + 0.0625 × 4970 = 340 ms
 * after the short cast; calls with fromUser false change nothing.
 */
package com.lordara.ui.fragments;

import android.widget.SeekBar;

import com.lordara.program.DoubleStrobeProgram;

final class OnOnDurationSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final AlternatingStrobeFragment fragment;

	OnOnDurationSeekListener(AlternatingStrobeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}


	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			short valToApply = (short) (this.fragment.minOnRaw + Math.pow((progress / (float) this.fragment.sliderMax), this.fragment.curveExponent) * (this.fragment.maxOnRaw - this.fragment.minOnRaw));
			((DoubleStrobeProgram) this.fragment.program.program).msOn = valToApply;
			this.fragment.applyOnDuration(valToApply);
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
