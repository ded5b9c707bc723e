/*
 * Handles the reply to the default-colors read sent in DEFAULT_COLORS mode. On success it stores
 * the returned shorts as the module's defaultColors, marking the module dirty only on a change. It
 * then saves the module and advances mode to PWM_CONTROL with an immediate refresh. A failure
 * retries the same step after 1000 ms, and a result array not of length three is ignored.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModuleDefaultColors;
import com.lordara.message.MessageGetModuleDefaultColorsResponse;
import com.lordara.program.ByteList;
import com.lordara.program.Module;

final class DefaultColorsCallback implements Function
{
	final StateDispatchTask owner;
	DefaultColorsCallback(StateDispatchTask owner)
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
			if (results[0] instanceof MessageGetModuleDefaultColorsResponse && results[1] instanceof ResultCode && results[2] instanceof MessageGetModuleDefaultColors)
			{
				MessageGetModuleDefaultColorsResponse resp = (MessageGetModuleDefaultColorsResponse)results[0];
				ResultCode code = (ResultCode)results[1];
				if (code == ResultCode.SUCCESS)
				{
					Module module = fragment.config;
					short[] colors = resp.defaultColors;
					// A null reply clears the stored defaults; the dirty flag is set only if some
					// were present.
					if (colors == null)
					{
						if (module.defaultColors != null)
						{
							module.defaultColors = null;
							module.dirty = true;
						}
					}
					else
					{
						ByteList list = new ByteList(colors);
						if (!list.equals(module.defaultColors))
						{
							// The size of this list later limits which correction components
							// ColorCorrectionResultCallback writes.
							module.defaultColors = list;
							module.dirty = true;
						}
					}
					ModuleDao.saveModule(fragment.config);
					fragment.mode = ModeConstants.PWM_CONTROL;
					fragment.scheduleRefresh(0);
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
