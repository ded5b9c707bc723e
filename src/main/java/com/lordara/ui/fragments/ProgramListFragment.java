/*
 * Shows the program slots held by ProgramStore in a drag-sortable list, with an empty-state label
 * in place of the list when there are none. Connection state changes set the empty label text,
 * reload the list and refresh the action bar, whose add, reorder and done items are enabled only
 * while connected. Dropping a dragged row moves the program in the store and reloads the adapter
 * from it. On start, it shows a help alert when no systems are registered, and otherwise a
 * liability notice on a fixed interval.
 */
package com.lordara.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ProgramStore;
import com.lordara.manager.SystemRegistry;
import com.lordara.program.ProgramSlot;
import com.lordara.ui.activities.BaseActivity;
import com.lordara.ui.adapters.ProgramListAdapter;
import com.lordara.util.EventBus;
import com.lordara.util.ViewUtils;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ProgramListFragment extends BaseProgramFragment {

	public DragSortListView programList;
	public ProgramListAdapter adapter;
	/**
	 * Chooses which menu items onPrepareOptionsMenu shows: the done item while true, and the add
	 * and reorder items while false.
	 */
	public boolean reorderMode;
	private TextView emptyLabel;

	private MenuItem reorderMenuItem;
	private MenuItem addMenuItem;
	private MenuItem doneMenuItem;
	/** The registered refresh receiver, so onDestroy unregisters this same instance. */
	private Function refreshReceiver;


	@Override
	public final String getTitle() {

		return "ProgramListFragment";
	}


	@Override
	public final boolean isAvailable() {
        
		return false;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        
		setHasOptionsMenu(true);
		reorderMode = false;
        
		// Posting "ProgramListRefresh" on the bus reloads the list through reloadPrograms.
		EventBus.getInstance().register("ProgramListRefresh", refreshReceiver = new Function() {
            
			@Override
			public Object apply(Object obj) {
                
				ProgramListFragment.this.reloadPrograms();
                
				return null;
			}
		});
	}


	@Override
	public final void onDestroy() {

		EventBus.getInstance().unregister("ProgramListRefresh", refreshReceiver);
		super.onDestroy();
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		setTitle(getString(R.string.fragment_program_list_title));

		View view = inflater.inflate(R.layout.fragment_program_list, container, false);

		programList = (DragSortListView)view.findViewById(R.id.program_list_fragment_listview);
		emptyLabel = (TextView)view.findViewById(R.id.program_list_fragment_no_programs_label);

		programList.setFocusable(false);
		programList.setDragEnabled(false);

		// The adapter starts empty; the reloadPrograms call at the end of this method fills it
		// from the store.
		adapter = new ProgramListAdapter(getActivity(), new ArrayList<ProgramSlot>());
		programList.setAdapter(adapter);

		programList.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to)
			{
				// A row dropped back where it started leaves the store untouched.
				if (from != to)
				{
					// The program is looked up before the move, while from still indexes the old
					// order.
					ProgramSlot program = adapter.getProgram(from);
                    
					ProgramStore.getInstance().moveProgram(program, to);
                    // The adapter is reset from the store's list, so its rows match the moved
                    // order before the redraw.
                    adapter.setPrograms(ProgramStore.getInstance().programs);
					adapter.notifyDataSetChanged();
				}
			}
		});

		// A drag starts on touch-down over the row's drag button; removal is switched off below,
		// which leaves only sorting.
		DragSortController controller = new DragSortController(programList, R.id.program_list_item_drag_button,
				DragSortController.ON_DOWN, DragSortController.FLING_REMOVE);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
        
		programList.setFloatViewManager(controller);
		// The controller is both the float-view manager and the touch listener, so it sees the
		// touches that start drags.
		programList.setOnTouchListener(controller);

		// This runs after emptyLabel is set, so the guard in onStateChanged lets it through and
		// the label matches the current connection.
		onStateChanged(WifiConnectionManager.getInstance().state);
		reloadPrograms();

		ViewUtils.applyFonts(view);
        
		return view;
	}


	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        
		// Done and add are shown as actions, and reorder stays in the overflow;
		// onPrepareOptionsMenu decides which of them are visible.
		doneMenuItem = menu.add(Menu.NONE, R.id.program_list_reorder_done_button, Menu.NONE, R.string.settings_menu_reorder_done_title);
		doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
		addMenuItem = menu.add(Menu.NONE, R.id.program_list_menu_add_button, Menu.NONE, R.string.add_program_menu_item_title);
		addMenuItem.setIcon(R.drawable.ic_action_add);
		addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
		reorderMenuItem = menu.add(Menu.NONE, R.id.program_list_reorder_button, Menu.NONE, R.string.settings_menu_reorder_title);
		reorderMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
        
		boolean connected = WifiConnectionManager.getInstance().isConnected();

		doneMenuItem.setEnabled(connected);
		doneMenuItem.setVisible(reorderMode);

		addMenuItem.setEnabled(connected);
		// Adding needs a connected system as well as reorder mode being off.
		addMenuItem.setVisible(!reorderMode && WifiConnectionManager.getInstance().connectedSystem != null);
        
		reorderMenuItem.setEnabled(connected);
		// Reordering is offered only when there are at least two programs.
		reorderMenuItem.setVisible(!reorderMode && ProgramStore.getInstance().programs.size() > 1);
        
		super.onPrepareOptionsMenu(menu);
	}


	@Override
	public final void onStart() {
        
		super.onStart();
        
		// With no systems, only the help alert shows, and the liability check is skipped until a
		// system exists.
		if (SystemRegistry.getInstance().systems.size() == 0) {
            
			ViewUtils.showAlert(getActivity(), getString(R.string.new_system_help_title), getString(R.string.new_system_help_message));
			return;
		}
        
        // The threshold 2628000000 ms is 730 hours, about 30.4 days, measured from lastLiability
        // to now.
        Date currentDate = new Date();
        
        // Re-show the liability notice after about a month
        if (currentDate.getTime() - ((BaseActivity)getActivity()).lastLiability.getTime() > 2628000000L) {
            
            ViewUtils.showAlert(getActivity(), getString(R.string.acknowledge_liability_title), getString(R.string.acknowledge_liability_message));
            
            ((BaseActivity)getActivity()).lastLiability = new Date();
            // The new time is saved under lastLiability in the private NOPrefs file; commit writes
            // it synchronously.
            SharedPreferences settings = ((BaseActivity)getActivity()).getSharedPreferences("NOPrefs", BaseActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("lastLiability", ((BaseActivity)getActivity()).lastLiability.getTime());
            editor.commit();
        }
    }


	@Override
	public final void onStateChanged(ConnectionState newState) {
        
		// A list restored under another screen has no view yet; onCreateView applies the state
		// once it has one.
		if (emptyLabel == null)
			return;

		// While connecting or without Wi-Fi, the list is reloaded only when no system is
		// connected; the other two cases always reload.
		switch (newState) {
            
			case CONNECTION_STATE_NO_SYSTEMS:
            {
                emptyLabel.setText(R.string.actionbar_subtitle_no_systems_added);
                reloadPrograms();
                break;
            }
			case CONNECTION_STATE_NO_WIFI:
			case CONNECTION_STATE_CONNECTING:
            {
                emptyLabel.setText(WifiConnectionManager.getInstance().connectedSystem == null ? R.string.actionbar_subtitle_not_connected : R.string.no_programs_text);
                if (WifiConnectionManager.getInstance().connectedSystem == null)
                    reloadPrograms();
                break;
            }
			case CONNECTION_STATE_CONNECTED:
            {
                emptyLabel.setText(R.string.no_programs_text);
                reloadPrograms();
                break;
            }
		}

		// This makes the menu get prepared again, so its items follow the new state.
		getActivity().invalidateOptionsMenu();
	}


	public final void reloadPrograms() {
        
        // This is the store's list reference; this method makes no copy of it.
        List<ProgramSlot> programs = ProgramStore.getInstance().programs;
		if (adapter != null)
			adapter.setPrograms(programs);

		boolean hasItems = programs.size() > 0;

		// The adapter and view checks cover calls made before onCreateView, such as from the event
		// bus.
		if (programList != null)
			programList.setVisibility(hasItems ? View.VISIBLE : View.GONE);

		if (emptyLabel != null)
			emptyLabel.setVisibility(hasItems ? View.GONE : View.VISIBLE);

		// Visibility here comes from the program count alone, the same count test that
		// onPrepareOptionsMenu uses.
		if (reorderMenuItem != null)
			reorderMenuItem.setVisible(ProgramStore.getInstance().programs.size() > 1);
	}
}
