/*
 * Lists the modules of the connected system and keeps that list current while the fragment is
 * active. Two Handler loops share its state: RefreshRunnable steps refreshState through module
 * types, names, then pinging, with each reply callback advancing the step or rescheduling, and
 * every ping reply reposts PollRunnable for the next round. The active flag gates both loops and
 * is cleared in onPause, so replies still in flight stop rescheduling. EventBus receivers for
 * added and removed modules live from onCreate to onDestroy.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessagePing;
import com.lordara.program.Device;
import com.lordara.program.Module;
import com.lordara.ui.adapters.ModulesListAdapter;
import com.lordara.util.EventBus;
import com.lordara.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

public final class ModulesFragment extends BaseProgramFragment
{
	/**
	 * Holds one RefreshStep value; set to MODULE_TYPES in onCreate, advanced only by reply
	 * callbacks and not reset on resume.
	 */
	int refreshState;
	/**
	 * Starts true so a connection event before the first onResume cannot start the loops.
	 */
	private boolean paused = true;
	private MenuItem addMenuItem;
	ModuleSelectionListener selectionListener;
	ModulesListAdapter moduleAdapter;
	/**
	 * True while the loops may run; set in onCreateView, onResume and onStateChanged, and cleared
	 * only in onPause.
	 */
	boolean active;
	Handler refreshHandler;
	Handler pollHandler;
	Runnable refreshTask;
	Runnable pollTask;
	private ListView moduleList;
	private TextView masterNameView;
	private TextView firmwareVersionView;
	/** The registered receivers, so onDestroy unregisters these same instances. */
	private Function newModuleReceiver, moduleRemovedReceiver;

	public ModulesFragment()
	{
		super();
	}

	@Override
	public String getTitle()
	{
		return "ModulesFragment";
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		super.setHasOptionsMenu(true);
		this.selectionListener = (ModuleSelectionListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.pollHandler = new Handler();
		this.refreshHandler = new Handler();
		this.pollTask = new PollRunnable(this);
		this.refreshTask = new RefreshRunnable(this);
		this.refreshState = RefreshStep.MODULE_TYPES;
		EventBus.getInstance().register("NewModule", newModuleReceiver = new NewModuleCallback(this));
		EventBus.getInstance().register("ModuleRemoved", moduleRemovedReceiver = new ModuleRemovedReceiver(this));

		HashMap<Byte, Module> modules = new HashMap<Byte, Module>();
		// Saved modules seed the adapter keyed by module number; when two share a number, the
		// later one replaces the earlier in the map.
		for (Module module : (List<Module>) ModuleDao.loadModules())
		{
			modules.put(module.num, module);
		}
		this.moduleAdapter = new ModulesListAdapter(this.getActivity(), modules);
	}

	@Override
	public void onDestroy()
	{
		EventBus.getInstance().unregister("NewModule", newModuleReceiver);
		EventBus.getInstance().unregister("ModuleRemoved", moduleRemovedReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.setTitle(this.getString(R.string.modules_menu_item_title));

		View view = inflater.inflate(R.layout.fragment_modules, container, false);
		this.moduleList = (ListView) view.findViewById(R.id.modules_fragment_modules_list);
		this.moduleList.setAdapter(this.moduleAdapter);
		this.moduleList.setOnItemClickListener(new ItemClickListener(this));

		this.masterNameView = (TextView) view.findViewById(R.id.modules_fragment_master_name);
		this.firmwareVersionView = (TextView) view.findViewById(R.id.modules_fragment_fw_version);
		this.updateFirmwareLabel();

		// active is set before onStateChanged, so that call cannot start a refresh here; when not
		// connected it only cancels pending tasks.
		this.active = true;
		this.onStateChanged(WifiConnectionManager.getInstance().state);
		this.moduleAdapter.notifyDataSetChanged();

		ViewUtils.applyFonts(view);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.modules_fragment_menu, menu);
		this.addMenuItem = menu.findItem(R.id.modules_fragment_menu_add_button);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		boolean connected = WifiConnectionManager.getInstance().isConnected();
		// addMenuItem comes from onCreateOptionsMenu, which runs before this; adding is enabled
		// only while connected.
		this.addMenuItem.setEnabled(connected);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.paused = true;
		this.active = false;
		// Cancelling both tasks and clearing active stops the loops, because callbacks check
		// active before reposting.
		this.pollHandler.removeCallbacks(this.pollTask);
		this.refreshHandler.removeCallbacks(this.refreshTask);
	}

	@Override
	public void onResume()
	{
		this.paused = false;
		super.onResume();
		if (WifiConnectionManager.getInstance().isConnected())
		{
			if (this.moduleAdapter != null)
			{
				this.moduleAdapter.resetModuleStates();
			}

			this.active = true;
			// Refresh resumes at the stored refreshState after module states are reset, so after
			// one full pass a resume goes straight to pinging.
			this.scheduleRefresh(0);

			this.updateFirmwareLabel();
		}
	}

	@Override
	public void onStateChanged(final ConnectionState state)
	{
		if (state == ConnectionState.CONNECTION_STATE_CONNECTED)
		{
			if (!this.active && !this.paused)
			{
				if (this.moduleAdapter != null)
				{
					this.moduleAdapter.resetModuleStates();
				}
				this.active = true;
				this.scheduleRefresh(0);

				this.updateFirmwareLabel();
			}
		}
		else
		{
			// Any other state cancels pending poll and refresh tasks; the null checks cover calls
			// before onCreate has created the handlers.
			if (this.pollHandler != null)
			{
				this.pollHandler.removeCallbacks(this.pollTask);
			}
			if (this.refreshHandler != null)
			{
				this.refreshHandler.removeCallbacks(this.refreshTask);
			}
		}
	}

	public final void scheduleRefresh(long delayMilliseconds)
	{
		if (this.active)
		{
			// Removing first keeps at most one refresh queued; a delay of 0 posts it to run on the
			// handler's next pass.
			this.refreshHandler.removeCallbacks(this.refreshTask);
			if (delayMilliseconds > 0)
			{
				this.refreshHandler.postDelayed(this.refreshTask, delayMilliseconds);
			}
			else
			{
				this.refreshHandler.post(this.refreshTask);
			}
		}
	}

	public final void pingModules()
	{
		//Cancel polling if currently running
		this.pollHandler.removeCallbacks(this.pollTask);

		// Sends one ping per module; ModulePingCallback queues the next round from the replies,
		// so nothing is posted here.
		if (this.active)
		{
			//Ping every module; each reply schedules the next round
			for (byte i = 0;  i < this.moduleAdapter.getCount();  i++)
			{
				// The adapter's moduleKeys yields the module number stored under list position i,
				// and that number addresses the ping.
				byte key = (Byte) this.moduleAdapter.moduleKeys.get(new Byte(i));
				MessagePing ping = new MessagePing(key);
				WifiConnectionManager.getInstance().sendMessage(ping, key, 0.1, 0, new ModulePingCallback(this));
			}
		}
	}

	private void updateFirmwareLabel()
	{
		// The label exists only after onCreateView; with no connected system the firmware version
		// is shown as 0.
		if (this.firmwareVersionView != null)
		{
			Device system =  WifiConnectionManager.getInstance().connectedSystem;
			Object[] args = { system == null ? 0 : (int) system.firmwareVersion };
			this.firmwareVersionView.setText(String.format(this.getString(R.string.modules_fragment_fw_ver_label), args));
		}
	}
}
