package com.lordara.ui.activities;

import com.lordara.ui.fragments.ProgramEditFragment;

final class ProgramListItemHolder {
    public String name;
    public ProgramEditFragment editFragment;
    final ProgramListActivity activity;

    private ProgramListItemHolder(ProgramListActivity programListActivity) {
        this.activity = programListActivity;
    }

    /**
     * The byte argument is never read; this constructor only delegates to the private one.
     */
    ProgramListItemHolder(ProgramListActivity programListActivity, byte ignored) {
        this(programListActivity);
    }
}
