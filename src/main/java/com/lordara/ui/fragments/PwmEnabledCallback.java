package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageSetModulePwmControl;

/**
 * Runs after a PWM enabled write.
 */
final class PwmEnabledCallback implements Function
{
	final short oldPwmValue;
	final short oldIgnControl;
	final ModulesConfigFragment fragment;

	PwmEnabledCallback(ModulesConfigFragment frag, short oldPwmValue, short oldIgnControl)
	{
		fragment = frag;
		this.oldPwmValue = oldPwmValue;
		this.oldIgnControl = oldIgnControl;
	}
	
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		// Success needs exactly three results: an ack, SUCCESS and the PWM control request.
		// Anything else passes the old PWM and ign values back to setPwmControl and setIgnControl
		// and shows an error.
		if (results.length == 3 && results[1] instanceof ResultCode && (ResultCode)results[1] == ResultCode.SUCCESS && results[0] instanceof MessageAck && results[2] instanceof MessageSetModulePwmControl)
		{
			ModuleDao.saveModule(fragment.config);
		}
		else
		{
			fragment.config.setPwmControl(oldPwmValue);
			fragment.config.setIgnControl(oldIgnControl);
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_module_change_device_pwm_enabled), Toast.LENGTH_LONG).show();
		}
		// The list is refreshed after both success and failure.
		fragment.adapter.notifyDataSetChanged();
		return null;
	}
}
