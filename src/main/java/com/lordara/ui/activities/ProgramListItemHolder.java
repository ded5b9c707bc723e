/*
 * Holder pairing a name with an edit fragment; the program menu's edit action opens nothing when
 * editFragment is null.
 */
package com.lordara.ui.activities;

import com.lordara.ui.fragments.ProgramConfigFragment;

final class ProgramListItemHolder {
    public String name;
    public ProgramConfigFragment editFragment;
    final ProgramListActivity activity;

    ProgramListItemHolder(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }
}
