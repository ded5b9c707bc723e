/*
 * Handles the module's reply to the color-correction read that StateDispatchTask sends in
 * COLOR_CORRECTION mode. On success it mirrors the returned corrections into the module config,
 * marking it dirty only when they differ, then saves it, refreshes the adapter and moves on to
 * status requests. A failed or mistyped reply schedules a refresh in 1000 ms with mode unchanged.
 * A result array of any length other than three is dropped without a reschedule.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModuleColorCorrection;
import com.lordara.message.MessageGetModuleColorCorrectionResponse;
import com.lordara.program.ByteList;
import com.lordara.program.Module;

final class ColorCorrectionReadCallback implements Function
{
	final StateDispatchTask owner;
	ColorCorrectionReadCallback(StateDispatchTask owner)
	{
		this.owner = owner;
	}
	@Override
	public final Object apply(Object arg)
	{							
		Object[] results = (Object[])arg;
		ModulesConfigFragment fragment = owner.fragment;
		if (results.length == 3)
		{
			if (results[0] instanceof MessageGetModuleColorCorrectionResponse && results[1] instanceof ResultCode && results[2] instanceof MessageGetModuleColorCorrection)
			{
				MessageGetModuleColorCorrectionResponse resp = (MessageGetModuleColorCorrectionResponse)results[0];
				ResultCode code = (ResultCode)results[1];
				if (code == ResultCode.SUCCESS)
				{
					fragment.pendingRefresh = true;
					Module module = fragment.config;
					short[] corrections = resp.colorCorrections;
					if (corrections == null)
					{
						if (module.colorCorrection != null)
						{
							module.colorCorrection = null;
							module.dirty = true;
						}
					}
					else
					{
						ByteList list = new ByteList(corrections);
						if (!list.equals(module.colorCorrection))
						{
							module.colorCorrection = list;
							module.dirty = true;
						}
					}
					ModuleDao.saveModule(fragment.config);
					fragment.updateAdapter();
					// Unlike the other read steps, this one requests status directly here instead
					// of going through scheduleRefresh.
					fragment.mode = ModeConstants.REQUEST_STATUS;
					fragment.requestStatus();
				}
				else
					fragment.scheduleRefresh(1000);
			}
			else
				fragment.scheduleRefresh(1000);
		}
		return null;	
	}
}
