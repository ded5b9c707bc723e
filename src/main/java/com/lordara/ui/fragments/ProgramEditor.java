package com.lordara.ui.fragments;

import com.lordara.program.ProgramSlot;

/**
 * A titled screen that is handed the ProgramSlot it edits.
 */
public interface ProgramEditor extends Titled {

	public void setProgram(ProgramSlot program);
}
