/*
 * Serves as the base editor for one program slot. When created, it snapshots the slot's data; it
 * then wires up the shared name field and the Cancel/Save bar, and on save or back it either
 * commits the edits or rolls them back against that snapshot. setProgram must run before onCreate,
 * which reads program.data, and the host activity must implement ProgramSaveListener. The snapshot
 * lives in the shared ProgramStore as currentProgram and currentPattern, and both saveClicked and
 * onBackPressed compare the slot against it. Subclasses build their own views, call setupViews,
 * may override validateSettings, and call scheduleTrackRestart after each edit so that a playing
 * track restarts once per burst of edits.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.TrackList;
import com.lordara.program.Program;
import com.lordara.program.ProgramSlot;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

public class ProgramConfigFragment extends BaseProgramFragment implements ProgramEditor {

    /**
     * The slot being edited. Subclasses read and modify program.program directly.
     */
    protected ProgramSlot program;
    protected EditText nameEdit;
    protected RelativeLayout rootLayout;

    protected FrameLayout bottomButtonContainer;

    /**
     * The attaching activity, cast in onAttach. It is told after a successful save.
     */
    protected ProgramSaveListener host;

    /**
     * Created on first use in scheduleTrackRestart and reused for every later restart.
     */
    private Handler handler = null;
    /**
     * True while a restart runnable is queued, so at most one restart is pending at a time.
     */
    boolean restartScheduled = false;

    @Override
    public final void setProgram(ProgramSlot programSlot) {
        program = programSlot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ProgramSaveListener.
        host = (ProgramSaveListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProgramStore store = ProgramStore.getInstance();
        // Records this slot and a Program rebuilt from its data. saveClicked and onBackPressed
        // compare against this snapshot, and onBackPressed restores from it.
        store.currentPattern = Program.fromData((store.currentProgram = program).data);

        // Asks the activity to rebuild its options menu now that the store's current program has
        // changed.
        getActivity().invalidateOptionsMenu();
    }

    protected void setupViews(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitleText(program.name);

        rootLayout = (RelativeLayout)view.findViewById(R.id.program_config_root);

        nameEdit = (EditText)view.findViewById(R.id.program_config_program_name);
        bottomButtonContainer = (FrameLayout)view.findViewById(R.id.program_config_bottom_button_container);

        nameEdit.setText(program.name);

        TextView headerView = (TextView)view.findViewById(R.id.program_config_program_info_header);
        // Prefixes the layout's own header text with the program type's label and a space.
        headerView.setText(program.program.getType().label + " " + headerView.getText());

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the field is disabled, and a posted runnable later clears its focus and
                // re-enables it, so focus leaves the field once the current event has finished.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nameEdit.setEnabled(false);
                    Looper mainLooper = NightOwlApplication.getInstance().getMainLooper();
                    Handler handler = new Handler(mainLooper);
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            nameEdit.clearFocus();
                            nameEdit.setEnabled(true);
                        }
                    });
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });

        CancelSaveButtonBarFragment bottomButtons = new CancelSaveButtonBarFragment();
        bottomButtons.setCancelListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                cancelClicked();
            }
        });
        bottomButtons.setSaveListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                saveClicked();
            }
        });

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so calling setupViews again swaps the button bar instead
        // of stacking a second one.
        transaction.replace(R.id.program_config_bottom_button_container, bottomButtons, "ProgramConfigBottomButtons");
        transaction.commit();

        ViewUtils.applyFonts(view);
    }

    private void saveClicked() {
        // validateName may also update the name and set changed. validateSettings runs only for a
        // valid name and lets subclasses block the save.
        if (validateName() && validateSettings()) {
            // Cleared before any write, so a slot that is saved is stored with pendingDelete
            // false.
            program.pendingDelete = false;

            Program currentProgram = ProgramStore.getInstance().currentPattern;
            boolean noChange = program.program.hasSameData(currentProgram);
            // An id of 0 marks a slot that was never stored, so it is saved even when nothing
            // changed. Example: an existing slot with id 5, the same name and unchanged data is
            // not written again, but the selection is still cleared and the host is still
            // notified.
            if (program.changed || !noChange || program.id == 0) {
                ProgramStore.getInstance().saveProgram(program);
            }

            ProgramStore.getInstance().clearSelection();
            host.saveProgram();
        }
    }

    @Override
    public final void onBackPressed() {
        Program currentProgram = ProgramStore.getInstance().currentPattern;
        boolean noChange = program.program.hasSameData(currentProgram);

        if (noChange) {
            //  no change - nothing to undo: clear selection
            ProgramStore.getInstance().clearSelection();
        }
        else {
            //  undo changes to program
            ProgramStore store = ProgramStore.getInstance();
            // The undo runs only while the store still holds the snapshot. The snapshot is dropped
            // afterwards so it cannot be applied twice.
            if (store.currentProgram != null) {
                store.currentProgram.setProgram(store.currentPattern);
                store.currentPattern = null;
                store.currentProgram = null;
            }
        }

        getActivity().invalidateOptionsMenu();

        // Checked after the undo, so it reflects whether this slot's track is in the list now.
        boolean trackSelected = TrackList.getInstance().contains(program);

        // A slot with id 0 was never saved, so backing out discards it: its track is stopped
        // first, then the slot is removed from the store.
        if (program.id == 0) {
            if (trackSelected) {
                TrackList.getInstance().stopTrack(program);
            }
            ProgramStore.getInstance().removeProgram(program);
        }
        else if (!noChange) {
            if (trackSelected) {
                scheduleTrackRestart();
            }
        }

        super.onBackPressed();
    }

    /**
     * Subclasses override this to block a save. Returning false stops saveClicked before anything
     * is written.
     */
    protected boolean validateSettings() {
        return true;
    }

    /**
     * Rejects an empty name, or one that isNameTaken reports for this id, by showing an error and
     * the keyboard. Otherwise it writes any new name into the slot and marks the slot changed,
     * even if validateSettings later stops the save.
     */
    public final boolean validateName() {
        boolean valid = false;
        String newName = nameEdit.getText().toString();

        if (newName != null && newName.length() != 0) {
            if (ProgramStore.getInstance().isNameTaken(newName, program.id)) {
                nameEdit.setError(getString(R.string.error_program_name_exists));
                nameEdit.requestFocus();
                ViewUtils.showKeyboard(this.getActivity(), nameEdit);
            } else {
                if (!newName.equals(program.name)) {
                    program.name = newName;
                    program.changed = true;
                }
                valid = true;
            }
        } else {
            nameEdit.setError(getString(R.string.error_program_name_empty));
            nameEdit.requestFocus();
            ViewUtils.showKeyboard(this.getActivity(), nameEdit);
        }

        return valid;
    }

    /**
     * Cancel goes through the activity's back handling instead of undoing anything here.
     */
    private void cancelClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Does nothing unless this slot is in the track list. Calls made while a restart is queued are
     * folded into it, so ten slider events within 100 ms give a single startTrack, 100 ms after
     * the first.
     */
    public final void scheduleTrackRestart() {
        if (TrackList.getInstance().contains(program)) {
            if (handler == null) {
                handler = new Handler(NightOwlApplication.getInstance().getMainLooper());
            }

            if (!restartScheduled) {
                restartScheduled = true;

                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Cleared before starting, so any edit made after this point schedules a
                        // fresh restart.
                        restartScheduled = false;
                        TrackList.getInstance().startTrack(program);
                    }
                }, 100);
            }
        }
    }
}
