/*
 * Implemented by the activity hosting AddNewProgramFragment to receive the ProgramType the user
 * picked.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ProgramType;

public interface ProgramSelectListener {
    void onProgramSelected(ProgramType programType);
}
