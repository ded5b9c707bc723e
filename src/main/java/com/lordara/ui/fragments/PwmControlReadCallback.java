/*
 * Handles the reply to the PWM control read sent in PWM_CONTROL mode. On success it packs the PWM
 * bitmap and then the read-only bitmap into a list stored as the module's pwmControl, marking the
 * module dirty only on a change. It then sets the ign control bitmap, saves and advances to
 * COLOR_CORRECTION immediately. A failed reply retries after 1000 ms, and a wrong-length result is
 * dropped.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModulePwmControl;
import com.lordara.message.MessageGetModulePwmControlResponse;
import com.lordara.program.ByteList;
import com.lordara.program.Module;

final class PwmControlReadCallback implements Function
{
	final StateDispatchTask owner;
	PwmControlReadCallback(StateDispatchTask owner)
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
			if (results[0] instanceof MessageGetModulePwmControlResponse && results[1] instanceof ResultCode && results[2] instanceof MessageGetModulePwmControl)
			{
				MessageGetModulePwmControlResponse resp = (MessageGetModulePwmControlResponse)results[0];
				ResultCode code = (ResultCode)results[1];
				if (code == ResultCode.SUCCESS)
				{
					Module module = fragment.config;
					short pwmBitmap = resp.devicePwmBitmap;
					short readOnlyBitmap = resp.deviceReadOnlyBitmap;
					ByteList list = new ByteList();
					list.addShort(pwmBitmap);
					list.addShort(readOnlyBitmap);
					if (!list.equals(module.pwmControl))
					{
						module.pwmControl = list;
						module.dirty = true;
					}
					// ign control is set through the config's setter, outside the dirty check
					// above.
					fragment.config.setIgnControl(resp.ignControlBitmap);
					ModuleDao.saveModule(fragment.config);
					fragment.mode = ModeConstants.COLOR_CORRECTION;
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
