/*
 * Lets the user view, copy to or clear the program stored on one key fob button. onCreate reads
 * the button from the arguments and sends a read whose ReadProgramCallback fills in the current
 * program text and can show Clear; the view lists stored programs, and picking one through
 * ProgramItemClickListener shows Copy. Copy and Clear visibility live in two flags that
 * onPrepareOptionsMenu reads after each setter invalidates the menu, and showToast keeps a single
 * toast so a newer message replaces an older one.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ProgramStore;
import com.lordara.message.MessageGetFobProgram;
import com.lordara.ui.adapters.KeyFobProgramAdapter;
import com.lordara.util.ViewUtils;

public final class KeyFobSetProgramFragment extends BaseProgramFragment {

	TextView currentProgramText;
	public String programLabel;
	private TextView emptyLabel;
	private ListView programList;
	public KeyFobProgramAdapter programAdapter;
	public KeyFobButton programButton;
	private Toast toast;
	MenuItem copyButton;
	MenuItem clearButton;
	private boolean copyVisible;
	private boolean clearVisible;

	/**
	 * The framework re-creates the fragment through this one; onCreate reads the button back from
	 * the arguments.
	 */
	public KeyFobSetProgramFragment() {
		copyVisible = false;
		clearVisible = false;
	}

	/**
	 * Puts the button into the arguments bundle so an instance the framework re-creates with the
	 * no-argument constructor can restore it in onCreate.
	 */
	public KeyFobSetProgramFragment(KeyFobButton button) {
		this();
		this.programButton = button;
		Bundle arguments = new Bundle();
		arguments.putSerializable("programButton", button);
		setArguments(arguments);
	}

	@Override
	public String getTitle() {
		return "KeyFobSetProgramFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Needs arguments carrying the button, as the one-argument constructor sets them; the read
		// request below uses that button's code.
		programButton = (KeyFobButton) getArguments().getSerializable("programButton");
		// The read is sent only here, once per fragment instance and not on each view rebuild;
		// ReadProgramCallback receives its outcome.
		WifiConnectionManager.getInstance().sendMessage(
				new MessageGetFobProgram(programButton.code), (byte) -6,
				0.1, 2, new ReadProgramCallback(this));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		copyButton = menu.add(0, R.id.key_fob_set_program_copy_button, 0,
				R.string.key_fob_set_program_copy_button);
		copyButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
				| MenuItem.SHOW_AS_ACTION_ALWAYS);
		copyButton.setIcon(null);

		clearButton = menu.add(0, R.id.key_fob_set_program_clear_button, 0,
				R.string.key_fob_set_program_clear_button);
		clearButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
				| MenuItem.SHOW_AS_ACTION_ALWAYS);
		clearButton.setIcon(null);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean wifiConnected = WifiConnectionManager.getInstance()
				.isConnected();
		
		copyButton.setEnabled(wifiConnected);
		// Copy appears only when the list has programs and one is selected; a selectedPosition of
		// -1 means nothing is chosen.
		copyButton.setVisible(copyVisible
				&& programAdapter.selectedPosition != -1);

		clearButton.setEnabled(wifiConnected);
		clearButton.setVisible(clearVisible);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.setTitle(programButton.label);
		View rootView = inflater.inflate(R.layout.fragment_key_fob_set_program,
				container, false);

		// show a message about the current program on the fob. The read is sent once, in onCreate,
		// so a view rebuilt from the back stack takes over the text the earlier view was given.
		CharSequence shownProgram = currentProgramText == null ? "" : currentProgramText.getText();
		currentProgramText = (TextView) rootView
				.findViewById(R.id.fragment_keyfob_set_program_current_prog);
		currentProgramText.setText(shownProgram);
		emptyLabel = (TextView) rootView
				.findViewById(R.id.fragment_keyfob_set_program_no_programs_label);
		programList = (ListView) rootView
				.findViewById(R.id.fragment_keyfob_set_prog_list);

		programAdapter = new KeyFobProgramAdapter(getActivity(),
				ProgramStore.getInstance().programs);
		programList.setAdapter(programAdapter);
		programList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// With an empty program store the list is hidden and the empty label is shown in its
		// place.
		boolean showList = programAdapter.getCount() > 0;
		if (programList != null) {
			programList.setVisibility(showList ? View.VISIBLE : View.GONE);
			programAdapter.notifyDataSetChanged();
		}

		if (emptyLabel != null) {
			emptyLabel.setVisibility(showList ? View.GONE : View.VISIBLE);
		}

		// Only can copy if there is at least one program.
		setCopyVisible(showList);

		// Add click listeners.
		programList.setOnItemClickListener(new ProgramItemClickListener(this));

		ViewUtils.applyFonts(rootView);

		return rootView;
	}

	@Override
	public void onPause() {
		if (toast != null) {
			toast.cancel();
		}

		super.onPause();
	}

	/**
	 * Marks the copy button to be visible or not on the actionbar.
	 */
	public void setCopyVisible(boolean visible) {
		copyVisible = visible;
		// invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which applies
		// the new flag; getActivity must be non-null here, so the fragment has to be attached.
		getActivity().invalidateOptionsMenu();
	}

	public void setClearVisible(boolean visible) {
		this.clearVisible = visible;
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Cancels the toast still on screen before showing the new one, so rapid results do not pile
	 * up; onPause cancels the last one as well.
	 */
	public void showToast(Toast newToast) {
		if (toast != null) {
			toast.cancel();
		}

		toast = newToast;
		toast.show();
	}
}
