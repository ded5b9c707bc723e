package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetModulePwmControl;

/**
 * Runs after an ign control write.
 */
final class IgnControlCallback implements Function
{
	final short oldPwmControl;
	final short oldIgnControl;
	final ModulesConfigFragment fragment;
	
	IgnControlCallback(ModulesConfigFragment fragment, short oldPwmControl, short oldIgnControl)
	{
		this.fragment = fragment;
		this.oldPwmControl = oldPwmControl;
		this.oldIgnControl = oldIgnControl;
	}
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		// Success needs exactly three results: an ack, SUCCESS and the PWM control request.
		// Anything else passes the stored oldPwmControl and oldIgnControl back to setPwmControl and
		// setIgnControl and shows an error.
		if (results.length == 3 && results[1] instanceof ResultCode && (ResultCode)results[1] == ResultCode.SUCCESS && results[0] instanceof MessageAck && results[2] instanceof MessageSetModulePwmControl)
		{
			ModuleDao.saveModule(this.fragment.config);
		}
		else
		{
			this.fragment.config.setPwmControl(this.oldPwmControl);
			this.fragment.config.setIgnControl(this.oldIgnControl);
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error_module_change_device_ign_control), Toast.LENGTH_LONG).show();
		}
		// The list is refreshed after both success and failure.
		this.fragment.adapter.notifyDataSetChanged();
		return null;
	}
}
