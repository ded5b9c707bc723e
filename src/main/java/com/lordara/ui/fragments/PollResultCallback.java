/*
 * Processes each status poll result and keeps polling. It cancels any pending refreshTask, then
 * updates the module from the ack when one arrived or counts a missed ping when none did. While
 * the fragment is connected, it reposts refreshTask 1100 ms later.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.google.common.base.Function;
import com.lordara.message.MessageAck;
import com.lordara.program.Module;
import com.lordara.manager.ModuleDao;

final class PollResultCallback implements Function
{
	final ModulesConfigFragment owner;
	
	PollResultCallback(ModulesConfigFragment frag)
	{
		owner = frag;
	}
	
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		ModulesConfigFragment fragment = owner;
		MessageAck ack = (MessageAck)results[0];
		// Removing first stops an already queued refreshTask from running alongside the one
		// reposted below.
		fragment.refreshHandler.removeCallbacks(fragment.refreshTask);
		if (fragment.connected)
		{
			if (fragment.config != null)
			{
				// Determine if anything has changed:
				Module cfg = fragment.config;
				// The old values are captured before the ack overwrites them, so the comparisons
				// below can tell what changed.
				Byte fwVers = cfg.fwVer;
				Byte modType = cfg.type;
				short serial = cfg.serial;
				boolean ABOvercurrent = cfg.abOvercurrent;
				boolean CDOvercurrent = cfg.cdOvercurrent;
				boolean ABFuseBlown = cfg.abFuseBlown;
				boolean CDFuseBlown = cfg.cdFuseBlown;
				if (ack != null)
				{
					cfg.signalStrength = ack.lastRssi;
					cfg.setFwVer(ack.firmwareVersion);
					cfg.setType(ack.moduleType);
					cfg.setFlags(ack.temp);
					cfg.setVoltageRaw(ack.radioPower);
					cfg.missedPings = 0;
					cfg.receivedAck = true;
					cfg.setSerial(ack.serial);
					
					if (fragment.panelVisible)
					{
						fragment.disablePanel.setVisibility(View.GONE);
						fragment.panelVisible = false;
						fragment.disablePanel.invalidate();
						fragment.propagateDisabled(true);
					}
					// A change in firmware, type or serial is saved and redrawn; a change in the
					// overcurrent or fuse flags is only redrawn.
					if (fwVers.byteValue() != cfg.fwVer || modType.byteValue() != cfg.type || serial != cfg.serial)
					{
						ModuleDao.saveModule(cfg);
						fragment.adapter.notifyDataSetChanged();
					}
					else if (ABOvercurrent != cfg.abOvercurrent || CDOvercurrent != cfg.cdOvercurrent || ABFuseBlown != cfg.abFuseBlown || CDFuseBlown != cfg.cdFuseBlown)
					{
						// Overcurrent or fuse state changed; refresh the list.
						fragment.adapter.notifyDataSetChanged();
					}
				}
				else
				{
					cfg.missedPings = cfg.missedPings + 1;
					// The disable panel appears only after an ack was seen and five polls in a row
					// went unanswered. A module that never answered keeps counting without showing
					// it.
					if (cfg.receivedAck && cfg.missedPings >= 5)
					{
						cfg.receivedAck = false;
						cfg.signalStrength = 0;
						if (!fragment.panelVisible)
						{
							fragment.disablePanel.setVisibility(View.VISIBLE);
							fragment.panelVisible = true;
							fragment.disablePanel.invalidate();
							fragment.propagateDisabled(false);
						}
					}
				}
			}
		    fragment.refreshHandler.postDelayed(fragment.refreshTask, 1100);
		}
		return null;	
	}
}
