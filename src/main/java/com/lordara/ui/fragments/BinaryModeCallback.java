/*
 * Handles the reply to a set-device-channel request for the three channels starting at startPort.
 * On a confirmed success it copies the three sent patterns into the module config and saves it;
 * otherwise it shows an error toast. Either way the list adapter is refreshed.
 */
package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetDeviceChannel;

final class BinaryModeCallback implements Function
{
	final int startPort;
	final byte aPattern;
	final byte bPattern;
	final byte cPattern;
	final ModulesConfigFragment fragment;
	
	BinaryModeCallback(ModulesConfigFragment frag, int startPort, byte aPattern, byte bPattern, byte cPattern)
	{
		fragment = frag;
		this.startPort = startPort;
		this.aPattern = aPattern;
		this.bPattern = bPattern;
		this.cPattern = cPattern;
	}
	
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		// Success needs exactly three results: an ack, SUCCESS and the set-device-channel request
		// itself. Any other shape counts as failure.
		if (results.length == 3 && results[1] instanceof ResultCode && (ResultCode)results[1] == ResultCode.SUCCESS && results[0] instanceof MessageAck && results[2] instanceof MessageSetDeviceChannel)
		{
			fragment.config.setDeviceChannel(startPort + 0, aPattern);
			// Channels at or past channelCount are skipped, so with channelCount 5 and startPort 3
			// only ports 3 and 4 are written.
			if ((startPort + 1) < fragment.channelCount)
				fragment.config.setDeviceChannel(startPort + 1, bPattern);
			if ((startPort + 2) < fragment.channelCount)
				fragment.config.setDeviceChannel(startPort + 2, cPattern);
			ModuleDao.saveModule(fragment.config);
		}
		else
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_module_change_device_binary_mode), Toast.LENGTH_LONG).show();
		fragment.adapter.notifyDataSetChanged();
		return null;
	}
}
