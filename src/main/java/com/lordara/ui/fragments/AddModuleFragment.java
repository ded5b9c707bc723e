/*
 * Runs a slot-by-slot discovery scan for modules, then offers to add new modules or re-add found
 * ones. onStart clears the found lists, shows the progress bar and sends a module-type request
 * whose reply goes to ModuleTypesCallback. continueScan reads foundFlags and steps through slots 1
 * to 16. It pings the first slot whose flag is 0 and hands over to that ping's callback. At slot
 * 17 it hides the bar and, if foundModules is non-empty, shows a dialog with cancel, re-add and
 * add-new choices. The destroyed flag halts a scan after teardown, and losing the connection
 * closes an open dialog and leaves the screen.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageAddModule;
import com.lordara.message.MessageGetModuleTypes;
import com.lordara.message.MessagePing;
import com.lordara.message.ModuleType;
import com.lordara.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class AddModuleFragment extends BaseProgramFragment {
    /**
     * Set by onDestroy and cleared by onStart; continueScan checks it on every step, so a scan
     * stops once the fragment is gone.
     */
    private boolean destroyed;
    private RelativeLayout progressBarLayout;
    private Button discoverButton;
    ProgressBar progressBar;
    TextView errorText;
    /**
     * True while a scan runs, so onStart does not start a second one; every
     * setProgressBarVisibility call resets it to false.
     */
    private boolean discovering;
    /**
     * Indexed by slot minus one, so entry 0 is slot 1 and entry 15 is slot 16; a zero entry marks
     * a slot that continueScan will ping.
     */
    List<Byte> foundFlags;
    List<Byte> foundModuleTypes;
    List<Byte> foundModules;
    /**
     * onStateChanged dismisses whichever of these is open, and the static clear helpers null them.
     */
    AlertDialog foundDialog;
    AlertDialog reAddDialog;
    boolean reAddInProgress;

    static void clearFoundDialog(AddModuleFragment fragment) {
        fragment.foundDialog = null;
    }

    /**
     * Also drops reAddInProgress, so closing the re-add dialog leaves no re-add marked as pending.
     */
    static void clearReAddDialog(AddModuleFragment fragment) {
        fragment.reAddDialog = null;
        fragment.reAddInProgress = false;
    }

    @Override
    public String getTitle() {
        return "AddModuleFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.discovering = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTitle(getString(R.string.add_module_menu_item_title));

        View view = inflater.inflate(R.layout.fragment_add_module, container, false);

        discoverButton =  (Button) view.findViewById(R.id.fragment_add_module_discover_btn);
        discoverButton.setOnClickListener(new AddModuleClickListener(this));

        errorText = (TextView) view.findViewById(R.id.fragment_add_module_error);
        errorText.setVisibility(View.GONE);

        progressBarLayout = (RelativeLayout) view.findViewById(R.id.fragment_add_module_progress_bar_layout);
        progressBar = (ProgressBar) progressBarLayout.findViewById(R.id.fragment_add_module_progress_bar);
        progressBar.setProgress(0);
        // Seventeen steps line up with continueScan finishing when it reaches slot 17.
        progressBar.setMax(17);

        ViewUtils.applyFonts(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A scan already under way keeps its lists and is not restarted.
        if (!discovering) {
            this.foundModules = new ArrayList();
            this.foundModuleTypes = new ArrayList();
            destroyed = false;
            // Every setProgressBarVisibility call clears discovering, so it is set after this one.
            this.setProgressBarVisibility(Visibility.VISIBLE);
            discovering = true;
            WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleTypes(),
                    (byte) -6, 0.2, 3, new ModuleTypesCallback(this));
        }
    }

    /**
     * startSlot must be 1 to 17, and foundFlags must hold an entry for each slot up to 16.
     * Example: startSlot 3, where slot 3 has flag 1 and slot 4 has flag 0, skips slot 3, pings
     * slot 4 and returns; SlotReadCallback then handles that ping's reply.
     */
    public void continueScan(byte startSlot) {
        byte slot = startSlot;

        // Slots with a nonzero flag are skipped in this loop with no network round trip.
        while (!destroyed) {
            if (slot == 17) {
                setProgressBarVisibility(Visibility.HIDDEN);
                discovering = false;
                if (foundModules.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.found_module_dialog_title));
                    builder.setMessage(getString(R.string.found_module_dialog_message));
                    builder.setNegativeButton(R.string.found_module_dialog_cancel_button, new DismissResetPopClickListener(this));
                    builder.setNeutralButton(R.string.found_module_dialog_re_add_button, new ReAddModuleClickListener(this));
                    builder.setPositiveButton(R.string.found_module_dialog_add_new_button, new ResetClickListener(this));

                    foundDialog = builder.create();
                    foundDialog.show();
                }
                return;
            } else {
                // One progress post per slot visited, whether it is skipped or pinged.
                getActivity().runOnUiThread(new ProgressRunnable(this));

                if (foundFlags.get(slot - 1) == 0) {
                    // The slot is also the second argument of sendMessage, where the type and add
                    // requests pass -6.
                    WifiConnectionManager.getInstance().sendMessage(new MessagePing(slot), slot, 0.2, 0, new SlotReadCallback(this));
                    return;
                }
                slot += 1;
            }
        }
        // Reached only when destroyed ends the loop, so an abandoned scan does not block the next
        // onStart.
        discovering = false;
        return;
    }

    /**
     * The raw code goes through ModuleType.fromCode, and ModuleCreatedCallback handles the reply.
     */
    public void addModule(byte slot, byte moduleTypeCode) {
        WifiConnectionManager.getInstance().sendMessage(new MessageAddModule(slot, ModuleType.fromCode(moduleTypeCode)),
                (byte) -6, 0.09, 3, new ModuleCreatedCallback(this));
    }

    public void onAddFailed() {
        getActivity().runOnUiThread(new ShowViewRunnable(this));
    }

    public void setProgressBarVisibility(Visibility v) {
        // The layout exists only after onCreateView; an earlier call still clears discovering but
        // changes nothing on screen.
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(v.value);
            progressBarLayout.invalidate();
        }
        discovering = false;
    }

    public void setDiscoverEnabled(boolean enabled) {
        if (discoverButton != null) {
            discoverButton.setEnabled(enabled);
            discoverButton.invalidate();
        }
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        // Any state other than connected closes one open dialog, the re-add dialog first if both
        // are set, and pops the back stack once.
        if (state != ConnectionState.CONNECTION_STATE_CONNECTED) {
            if (reAddDialog != null) {
                reAddDialog.dismiss();
                reAddDialog = null;
                this.getActivity().getSupportFragmentManager().popBackStack();
            } else if (foundDialog != null) {
                foundDialog.dismiss();
                foundDialog = null;
                this.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
