/*
 * Drives the fragment's step-by-step module read, sending one request per run chosen by
 * fragment.mode. Each read's callback stores the reply and advances mode from CHANNELS to
 * DEFAULT_COLORS, then to PWM_CONTROL, then to COLOR_CORRECTION, whose callback calls
 * requestStatus itself. A failure keeps the mode, so the next run sends the same request again. A
 * run does anything only while the fragment is connected, and any exception is logged rather than
 * thrown out of run.
 */
package com.lordara.ui.fragments;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageGetModuleChannels;
import com.lordara.message.MessageGetModuleColorCorrection;
import com.lordara.message.MessageGetModuleDefaultColors;
import com.lordara.message.MessageGetModulePwmControl;

final class StateDispatchTask implements Runnable, ModeConstants
{
	final ModulesConfigFragment fragment;
	StateDispatchTask(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void run()
	{
		try
		{
			// Dropping a queued delayedTask keeps a stale duplicate from following this run.
			fragment.delayHandler.removeCallbacks(fragment.delayedTask);
			if (fragment.connected)
			{
				switch(fragment.mode)
				{
					// Any other mode sends nothing on this run.
					default:
						break;
					case REQUEST_STATUS:
						// Request the module's status
						fragment.requestStatus();
						break;
					case DEFAULT_COLORS:
						// Request the module's default colors
						WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleDefaultColors(fragment.config.num), fragment.config.num, 0.2, 2, new DefaultColorsCallback(this));
						break;
					case COLOR_CORRECTION:
						// Request the module's color correction
						WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleColorCorrection(fragment.config.num), fragment.config.num, 0.2, 2, new ColorCorrectionReadCallback(this));
						break;
					case CHANNELS:
						// Request the module's device channels
						WifiConnectionManager.getInstance().sendMessage(new MessageGetModuleChannels(fragment.config.num), fragment.config.num, 0.2, 2, new DeviceChannelsReadCallback(this));
						break;
					case PWM_CONTROL:
						// Request the module's PWM control
						WifiConnectionManager.getInstance().sendMessage(new MessageGetModulePwmControl(fragment.config.num), fragment.config.num, 0.2, 2, new PwmControlReadCallback(this));
						break;
				}
					
			}
		}
		catch (Exception e)
		{
			// The full stack trace is turned into one string so that it appears as a single log
			// entry.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			String msg = sw.toString();
			Log.e("StateDispatchTask", msg);
		}
	}
}
