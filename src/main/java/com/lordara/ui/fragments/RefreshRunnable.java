/*
 * Handler task that performs the current refresh step of ModulesFragment. It first removes any
 * other queued copy of itself, so one run handles the step. If the fragment is active, the types
 * and names steps send a request whose callback advances refreshState or retries, and the ping
 * step starts a ping round. Exceptions are logged under the RefreshRunnable tag rather than
 * thrown.
 */
package com.lordara.ui.fragments;

import android.util.Log;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageGetModuleNames;
import com.lordara.message.MessageGetModuleTypes;

import java.io.PrintWriter;
import java.io.StringWriter;

final class RefreshRunnable implements Runnable
{
	final ModulesFragment fragment;

	RefreshRunnable(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		try
		{
			this.fragment.refreshHandler.removeCallbacks(this.fragment.refreshTask);

			if (this.fragment.active)
			{
				int state = this.fragment.refreshState;

				//Refresh runs in steps: module types, then module names, then pinging
				if (state == RefreshStep.MODULE_TYPES)
				{
					WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleTypes(), (byte) -6, 0.2, 3, new ModuleListCallback(this));
				}
				else if (state == RefreshStep.MODULE_NAMES)
				{
					WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleNames(), (byte) -6, 0.2, 3, new ModuleNamesCallback(this));
				}
				else if (state == RefreshStep.MODULE_PING)
				{
					this.fragment.pingModules();
				}
			}
		}
		catch (Exception e)
		{
			StringWriter str = new StringWriter();
			PrintWriter ptr = new PrintWriter(str);
			e.printStackTrace(ptr);
			Log.e("RefreshRunnable", str.toString());
		}
	}
}
