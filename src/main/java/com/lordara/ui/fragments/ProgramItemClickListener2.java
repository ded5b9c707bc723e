package com.lordara.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.lordara.R;
import com.lordara.program.ProgramType;

final class ProgramItemClickListener2 implements AdapterView.OnItemClickListener {
    final AddNewProgramFragment fragment;

    ProgramItemClickListener2(AddNewProgramFragment addNewProgramFragment) {
        this.fragment = addNewProgramFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String[] programNames = this.fragment.getResources().getStringArray(R.array.program_names);
        AddNewProgramFragment addNewProgramFragment = this.fragment;
        addNewProgramFragment.listener.onProgramSelected(ProgramType.fromLabel(programNames[i]));
    }
}
