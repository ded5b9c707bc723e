/*
 * Builds the screen that lists the program types a user can add. onCreateView pairs each name from
 * program_names with the description at the same index. It drops entries that the connected
 * system's firmware can't run and hands the pairs to AddProgramListAdapter. Taps go to
 * ProgramTypeClickListener. onAttach captures the hosting activity as the ProgramSelectListener,
 * so that activity must implement the interface.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.ui.adapters.AddProgramListAdapter;
import com.lordara.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class AddNewProgramFragment extends BaseProgramFragment {
    ProgramSelectListener listener;
    private ListView programList;

    @Override // com.lordara.ui.fragments.BaseProgramFragment
    public final String getTitle() {
        return "AddNewProgramFragment";
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException during attach if the activity does not implement
        // ProgramSelectListener.
        this.listener = (ProgramSelectListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getString(R.string.fragment_add_new_program_title));
        String[] programNames = getResources().getStringArray(R.array.program_names);
        String[] programDescriptions = getResources().getStringArray(R.array.program_descriptions);
        // Descriptions are read by the same index as names, so program_descriptions needs at least
        // as many entries as program_names.
        List descriptionPairs = new ArrayList();
        for (int i = 0; i < programNames.length; i++) {
            // Color fade needs firmware 19 or later, heartbeat needs 20 or later
            if ((!programNames[i].equalsIgnoreCase("color fade") || (WifiConnectionManager.getInstance().connectedSystem != null && WifiConnectionManager.getInstance().connectedSystem.firmwareVersion >= 19)) && (!programNames[i].equalsIgnoreCase("heartbeat") || (WifiConnectionManager.getInstance().connectedSystem != null && WifiConnectionManager.getInstance().connectedSystem.firmwareVersion >= 20))) {
                descriptionPairs.add(Pair.create(programNames[i], programDescriptions[i]));
            }
        }
        View v = inflater.inflate(R.layout.fragment_add_new_program_layout, container, false);
        this.programList = (ListView) v.findViewById(R.id.add_new_program_list);
        this.programList.setOnItemClickListener(new ProgramTypeClickListener(this));
        this.programList.setAdapter(new AddProgramListAdapter(inflater.getContext(), descriptionPairs));
        ViewUtils.applyFonts(v);
        return v;
    }
}
