/*
 * Handles the reply to the module-names request, the second refresh step; payload[0] is the
 * response and payload[1] the result code. On success the names go onto modules already in the
 * adapter and the refresh moves on to pinging.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModuleNamesResponse;
import com.lordara.program.Module;

final class ModuleNamesCallback implements Function
{
	final RefreshRunnable parentTask;

	ModuleNamesCallback(RefreshRunnable parentTask)
	{
		super();
		this.parentTask = parentTask;
	}

	@Override
	public final Object apply(Object input)
	{
		return this.loadModuleNames((Object[]) input);
	}

	private Void loadModuleNames(Object[] payload)
	{
		final ModulesFragment parentFragment = this.parentTask.fragment;
		MessageGetModuleNamesResponse results = (MessageGetModuleNamesResponse) payload[0];
		if ((ResultCode) payload[1] == ResultCode.SUCCESS && results != null)
		{
			boolean changed = false;
			// Index i holds the name for module number i + 1, so moduleNames[0] belongs to module
			// 1; numbers with no module in the adapter are skipped.
			for (int i = 0;  i < results.moduleNames.length;  i++)
			{
				//What's the associated number?
				byte num = (byte) (i + 1);
				Module module = parentFragment.moduleAdapter.getModuleById(num);
				if (module != null)
				{
					String currentName = module.name;
					if (!results.moduleNames[i].equals(currentName))
					{
						module.setName(results.moduleNames[i]);
						changed = true;
						ModuleDao.saveModule(module);
					}
				}
			}

			if (changed && parentFragment.moduleAdapter != null)
			{
				parentFragment.moduleAdapter.notifyDataSetChanged();
			}

			// pingModules is called directly rather than through scheduleRefresh; from here the
			// ping replies keep polling going, and a failed reply below retries this names step
			// after 1000 ms.
			parentFragment.refreshState = RefreshStep.MODULE_PING;
			parentFragment.pingModules();
		}
		else
		{
			//Try again soon
			parentFragment.scheduleRefresh(1000);
		}

		return null;
	}
}
