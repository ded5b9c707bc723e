/*
 * Handles one module's ping reply and schedules the next polling round. payload[0] is the
 * acknowledgement, null when none arrived, and payload[2] the sent ping, whose target picks the
 * module. Replies refresh live status and repeated misses clear it.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;
import com.lordara.program.Module;

final class ModulePingCallback implements Function
{
	final ModulesFragment fragment;

	ModulePingCallback(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final Object apply(Object input)
	{
		boolean changed = false;

		ModulesFragment parentFragment = this.fragment;
		Object[] payload = (Object[]) input;
		MessageAck response = (MessageAck) payload[0];
		MessagePing request = (MessagePing) payload[2];

		//Reschedule
		parentFragment.pollHandler.removeCallbacks(parentFragment.pollTask);
		// While the fragment is inactive nothing is updated or reposted, which ends polling.
		if (parentFragment.active)
		{
			//Update values
			Module module = parentFragment.moduleAdapter.getModuleById(request.toModule);
			if (module != null)
			{
				Byte previousFwVer = module.fwVer;
				Byte previousType = module.type;
				short previousSerial = module.serial;

				if (response != null)
				{
					module.signalStrength = response.lastRssi;
					module.setFwVer(response.firmwareVersion);
					module.setType(response.moduleType);
					module.missedPings = 0;
					module.receivedAck = true;
					module.setFlags(response.temp);
					module.setVoltageRaw(response.radioPower);
					module.setSerial(response.serial);
					changed = true;
				}
				else
				{
					//Missed a ping
					module.missedPings++;

					//If we've failed enough times and haven't been reset
					if (module.missedPings >= 5)
					{
						// Reached at five or more misses in a row; values are cleared only if any
						// is still set, so the list redraws once rather than on every later miss.
						if (module.receivedAck || module.signalStrength != 0 || module.flags != 0 || module.voltageRaw != 0)
						{
							changed = true;
							module.receivedAck = false;
							module.signalStrength = 0;
							module.setFlags((byte) 0);
							module.setVoltageRaw((byte) 0);
						}
					}
				}

				if (changed)
				{
					// Only a change of firmware version, type or serial against the values
					// captured above is saved to the database; signal, flags and voltage alone are
					// not.
					if (previousFwVer.byteValue() != module.fwVer || previousType.byteValue() != module.type || previousSerial != module.serial)
					{
						ModuleDao.saveModule(module);
					}

					parentFragment.moduleAdapter.notifyDataSetChanged();
				}
			}

			// Each reply removes and reposts pollTask, so with several modules the next round
			// starts 1100 ms after the last reply.
			parentFragment.pollHandler.postDelayed(parentFragment.pollTask, 1100);
		}

		return null;
	}
}
