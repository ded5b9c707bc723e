/*
 * Completes a channel pattern change started by ChannelTagClickListener. Once the module
 * acknowledges the set-device-channel request, the three bytes that were sent are written into the
 * fragment's config at the listener's offset and saved. A failed or malformed reply only shows an
 * error toast and leaves config as it was. The adapter is notified in both cases.
 */
package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetDeviceChannel;

final class ChannelBinaryCallback implements Function
{
	final byte firstByte;
	final byte secondByte;
	final byte thirdByte;
	final ChannelTagClickListener parent;
	
	ChannelBinaryCallback(ChannelTagClickListener parent, byte firstByte, byte secondByte, byte thirdByte)
	{
		this.parent = parent;
		this.firstByte = firstByte;
		this.secondByte = secondByte;
		this.thirdByte = thirdByte;
	}
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		// Only an exact three-element result of ack, SUCCESS and the request counts as success.
		if (results.length == 3 && results[1] instanceof ResultCode && (ResultCode)results[1] == ResultCode.SUCCESS && results[0] instanceof MessageAck && results[2] instanceof MessageSetDeviceChannel)
		{
			this.parent.fragment.config.setDeviceChannel(this.parent.offset + 0, firstByte);
			// This is the same channelCount bound the listener applied when reading, so positions
			// beyond the module's channels stay untouched.
			if ((this.parent.offset + 1) < this.parent.fragment.channelCount)
				this.parent.fragment.config.setDeviceChannel(this.parent.offset + 1, secondByte);
			if ((this.parent.offset + 2) < this.parent.fragment.channelCount)
				this.parent.fragment.config.setDeviceChannel(this.parent.offset + 2, thirdByte);
			ModuleDao.saveModule(this.parent.fragment.config);
		}
		else
			Toast.makeText(this.parent.fragment.getActivity(), this.parent.fragment.getString(R.string.error_module_change_device_binary_mode), Toast.LENGTH_LONG).show();
		this.parent.fragment.adapter.notifyDataSetChanged();
		return null;
	}
}
