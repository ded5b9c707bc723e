package com.lordara.ui.fragments;

import com.lordara.program.ProgramSlot;

/**
 * A titled receiver that is handed a chosen ProgramSlot result.
 */
public interface ResultListener extends Titled {

	public void onResult(ProgramSlot result);
}
