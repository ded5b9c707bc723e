/*
 * Handles the reply to the device-channel read that StateDispatchTask sends in CHANNELS mode. On
 * success it records the module's channel count and mirrors the channel bytes into the config,
 * marking it dirty only on a change. It then saves and moves to DEFAULT_COLORS at once. A failure
 * retries after 1000 ms, and a wrong-length result is ignored.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageGetModuleChannels;
import com.lordara.message.MessageGetModuleChannelsResponse;
import com.lordara.program.ByteList;
import com.lordara.program.Module;

final class DeviceChannelsReadCallback implements Function
{
	final StateDispatchTask owner;
	DeviceChannelsReadCallback(StateDispatchTask owner)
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
			if (results[0] instanceof MessageGetModuleChannelsResponse && results[1] instanceof ResultCode && results[2] instanceof MessageGetModuleChannels)
			{
				MessageGetModuleChannelsResponse resp = (MessageGetModuleChannelsResponse)results[0];
				ResultCode code = (ResultCode)results[1];
				if (code == ResultCode.SUCCESS)
				{
					// channelCount is the bound that the channel tap listener and the set-channel
					// callbacks check before touching positions offset+1 and offset+2.
					fragment.channelCount = resp.numDevicesSupported;
					Module module = fragment.config;
					byte[] channels = resp.deviceChannels;
					if (channels == null)
					{
						if (module.deviceChannels != null)
						{
							module.deviceChannels = null;
							module.dirty = true;
						}
					}
					else
					{
						ByteList list = new ByteList(channels);
						if (!list.equals(module.deviceChannels))
						{
							module.deviceChannels = list;
							module.dirty = true;
						}
					}
					ModuleDao.saveModule(fragment.config);
					fragment.mode = ModeConstants.DEFAULT_COLORS;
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
