/*
 * Turns a tap on the program type list into a ProgramType and hands it to the fragment's listener.
 */
package com.lordara.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.lordara.R;
import com.lordara.program.ProgramType;

final class ProgramTypeClickListener implements AdapterView.OnItemClickListener {
    final AddNewProgramFragment fragment;

    ProgramTypeClickListener(AddNewProgramFragment addNewProgramFragment) {
        this.fragment = addNewProgramFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position indexes program_names, so the list must show those names in the same
        // order.
        String[] programNames = this.fragment.getResources().getStringArray(R.array.program_names);
        this.fragment.listener.onProgramSelected(ProgramType.fromLabel(programNames[position]));
    }
}
