/*
 * Handles the reply to an overcurrent reset. When the result at index 1 is SUCCESS, it clears the
 * config's abFuseBlown flag and redraws the list; any other result leaves state untouched.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;

final class ResetOvercurrentCallback implements Function
{
	final ModulesConfigFragment fragment;
	ResetOvercurrentCallback(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final Object apply(Object arg)
	{
		Object[] results = (Object[])arg;
		if (results[1] instanceof ResultCode && (ResultCode)results[1] == ResultCode.SUCCESS)
		{
			fragment.config.abFuseBlown = false;
			fragment.config.abFuseBlown = false;
			fragment.adapter.notifyDataSetChanged();
		}
		return null;
	}
}
