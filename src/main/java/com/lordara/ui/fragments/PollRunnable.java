/*
 * Handler task that starts a ping round through pingModules; any exception is logged with its
 * stack trace under the PollRunnable tag instead of reaching the handler's thread.
 */
package com.lordara.ui.fragments;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

final class PollRunnable implements Runnable
{
	final ModulesFragment fragment;

	PollRunnable(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		try
		{
			this.fragment.pingModules();
		}
		catch (Exception e)
		{
			StringWriter str = new StringWriter();
			PrintWriter ptr = new PrintWriter(str);
			e.printStackTrace(ptr);
			Log.e("PollRunnable", str.toString());
		}
	}
}
