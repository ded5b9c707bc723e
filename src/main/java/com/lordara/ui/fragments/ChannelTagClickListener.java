/*
 * Reacts to a tap on a channel pattern view: it reads the chosen pattern from the view's tag,
 * merges it into the current three-channel group at offset and sends the whole group to the
 * module. The config is not changed here; ChannelBinaryCallback writes it only after the module
 * confirms.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.R;
import com.lordara.message.MessageSetDeviceChannel;
import com.lordara.connection.WifiConnectionManager;

final class ChannelTagClickListener implements View.OnClickListener
{
	final byte previous;
	final byte flags;
	final int offset;
	final int changed;
	
	final ModulesConfigFragment fragment;

	ChannelTagClickListener(ModulesConfigFragment frag, byte prev, byte f, int off, int chg)
	{
		fragment = frag;
		previous = prev;
		flags = f;
		offset = off;
		changed = chg;
	}

	@Override
	public final void onClick(View v)
	{
		if (v.getTag(R.id.selected_channel) != null && v.getTag(R.id.selected_channel) instanceof Byte)
		{
			byte newPattern = (Byte)v.getTag(R.id.selected_channel);
			// A tap on the pattern that is already active sends nothing; the comparison uses the
			// pattern before the flag bits are merged in.
			if (newPattern != previous)
			{
				// Keep the upper two flag bits of the current setting
				newPattern |= (flags & 0b11000000);
				// After the merge a tag of 0b00000101 with flags 0b11000011 becomes 0b11000101.
				// The unchanged neighbours are then read from config, and slots at or past
				// channelCount stay 0.
				byte aPattern = 0;
				byte bPattern = 0;
				byte cPattern = 0;
				aPattern = fragment.config.getDeviceChannel(offset + 0);
				if ((offset + 1) < fragment.channelCount)
					bPattern = fragment.config.getDeviceChannel(offset + 1);
				if ((offset + 2) < fragment.channelCount)
					cPattern = fragment.config.getDeviceChannel(offset + 2);
				// Any changed value other than offset or offset+1 replaces the third slot.
				if (changed == offset)
				{
					aPattern = newPattern;
				}
				else if (changed == (offset + 1))
				{
					bPattern = newPattern;
				}
				else
				{
					cPattern = newPattern;
				}
				
				MessageSetDeviceChannel msg = new MessageSetDeviceChannel(fragment.config.num, (byte)offset, aPattern, bPattern, cPattern);
				WifiConnectionManager.getInstance().sendMessage(msg, fragment.config.num, 0.2, 2, new ChannelBinaryCallback(this, aPattern, bPattern, cPattern));
			}
		}
	}
}
