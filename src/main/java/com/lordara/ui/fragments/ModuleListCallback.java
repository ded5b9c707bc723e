package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModuleTypesResponse;
import com.lordara.program.Module;

/**
 * Handles the module types reply: payload[0] is the response, or null, and payload[1] is the
 * ResultCode.
 */
final class ModuleListCallback implements Function
{
	final RefreshRunnable parentTask;

	ModuleListCallback(RefreshRunnable parentTask)
	{
		super();
		this.parentTask = parentTask;
	}

	@Override
	public final Object apply(Object input)
	{
		final Object[] payload = (Object[]) input;
		final ModulesFragment parentFragment = this.parentTask.fragment;

		//Unpack the message
		MessageGetModuleTypesResponse results = (MessageGetModuleTypesResponse) payload[0];

		//Was it a success?
		if ((ResultCode) payload[1] == ResultCode.SUCCESS && results != null)
		{
			//Get the array of module types
			for (int i = 0;  i < results.moduleTypes.length;  i++)
			{
				//What's the associated number?
				byte num = (byte) (i + 1);
				// The byte is signed, so type values from 128 to 255 read as negative and count as
				// absent.
				byte type = results.moduleTypes[i];

				//Get the module
				Module module = parentFragment.moduleAdapter.getModuleById(num);

				// A positive type means a module sits at this number; zero or less removes a known
				// module.
				if (type > 0)
				{
					if (module == null)
					{
						//Add the new one
						module = new Module(num, type, WifiConnectionManager.getInstance().connectedSystem.id);
						// Needs a connected system, because its id is read without a null check.
						parentFragment.moduleAdapter.addModule(module);
					}
					else
					{
						//Reset its ping state
						module.missedPings = 0;
						module.receivedAck = false;
					}

					// A dbId of 0 means the module has not been stored yet.
					if (module.dbId == 0)
					{
						module.setType(type);
						ModuleDao.saveModule(module);
					}
					else if (module.type != type)
					{
						//Another type of module now has this number, so clear what was known of the old one
						module.name = "";
						module.type = type;
						module.fwVer = 0;
						module.typeName = null;
						module.typeDescription = null;
						module.capabilities = null;
						module.settings = null;
						module.serial = 0;
						module.channelCount = 0;
						module.signalStrength = 0;
						module.missedPings = 0;
						module.receivedAck = false;
						module.lowBattery = false;
						module.charging = false;
						module.overheated = false;
						module.faulted = false;
						module.batteryLevel = 0.0F;
						module.flags = 0;
						module.voltageRaw = 0;
						module.enabled = true;
						// enabled is set back to true, and the emptied module is stored under its
						// new type.
						ModuleDao.saveModule(module);
					}
				}
				else if (module != null) //It doesn't exist anymore
				{
					parentFragment.moduleAdapter.removeModule(module);
					ModuleDao.deleteModule(module);
				}
			}

			//Move on to the next step
			parentFragment.refreshState = RefreshStep.MODULE_NAMES;
			// Queues the names step at once; a failure queues the types step again after 1000 ms.
			parentFragment.scheduleRefresh(0);
			parentFragment.moduleAdapter.notifyDataSetChanged();
		}
		else
		{
			//Try again soon
			parentFragment.scheduleRefresh(1000);
		}

		return null;
	}
}
