/*
 * Finishes a color or brightness correction change. When the module acknowledges the
 * set-color-correction request, the red, green and blue components of color are written as shorts
 * into the module's colorCorrection table, and the module is saved. Otherwise color is rolled back
 * to previousColor's ARGB value and an error toast chosen by settingColor is shown. The adapter is
 * refreshed either way.
 */
package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetColorCorrection;
import com.lordara.manager.ModuleDao;
import com.lordara.program.ColorValue;
import com.lordara.program.Module;

final class ColorCorrectionResultCallback implements Function 
{
	final byte channel;
	final ColorValue color;
	final ColorValue previousColor;
	final boolean settingColor;
	final ModulesConfigFragment fragment;
	
	ColorCorrectionResultCallback(ModulesConfigFragment frag, byte channel, ColorValue cv, ColorValue cc, boolean settingColor)
	{
		fragment = frag;
		this.channel = channel;
		color = cv;
		previousColor = cc;
		this.settingColor = settingColor;
	}
	
	@Override
	public final Object apply(Object arg)
	{
		Object[] args = (Object[])arg;
		if (args.length == 3 && args[1] instanceof ResultCode && (ResultCode)args[1] == ResultCode.SUCCESS && args[0] instanceof MessageAck && args[2] instanceof MessageSetColorCorrection)
		{
			Module module = fragment.config;
			// Each entry is stored as consecutive shorts in the byte table
			int offset = channel * 2;
			// Each component is written only when module.defaultColors has enough bytes to reach
			// its end. With a 10-byte list and offset 6, red and green are written but blue is
			// skipped.
			if (offset + 2 <= module.defaultColors.bytes.size())
			{
				short red = color.red;
				if (module.colorCorrection.readShort(offset + 0) != red)
				{
					module.colorCorrection.writeShort(offset + 0, red);
					module.dirty = true;
				}
			}
			if (offset + 4 <= module.defaultColors.bytes.size())
			{
				short green = color.green;
				if (module.colorCorrection.readShort(offset + 2) != green)
				{
					module.colorCorrection.writeShort(offset + 2, green);
					module.dirty = true;
				}
			}
			if (offset + 6 <= module.defaultColors.bytes.size())
			{
				short blue = color.blue;
				if (module.colorCorrection.readShort(offset + 4) != blue)
				{
					module.colorCorrection.writeShort(offset + 4, blue);
					module.dirty = true;
				}
			}
			ModuleDao.saveModule(fragment.config);
		}
		else
		{
			color.setColor(previousColor.argb);
			Toast.makeText(fragment.getActivity(), fragment.getString(settingColor ? R.string.error_module_change_color_correction : R.string.error_module_change_brightness_correction), Toast.LENGTH_LONG).show();
		}
		fragment.adapter.notifyDataSetChanged();
		return null;
	}
}
