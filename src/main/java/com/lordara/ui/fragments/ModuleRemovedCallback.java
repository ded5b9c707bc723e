/*
 * Finishes removing a module. When the result at index 1 is SUCCESS, it deletes the module from
 * storage, pops the fragment off the back stack and posts a ModuleRemoved event carrying the
 * config. Any other result does nothing.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ModuleDao;
import com.lordara.util.EventBus;

final class ModuleRemovedCallback implements Function
{
	final ModulesConfigFragment fragment;
	
	ModuleRemovedCallback(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final Object apply(Object arg)
	{
		return onModuleRemoved((Object[])arg);
	}
	
	private Void onModuleRemoved(Object[] array)
	{
		if (array[1] instanceof ResultCode && (ResultCode)array[1] == ResultCode.SUCCESS)
		{
			ModuleDao.deleteModule(fragment.config);
			fragment.getActivity().getSupportFragmentManager().popBackStack();
			EventBus.getInstance().post("ModuleRemoved", new Object[]{fragment.config});
		}
		return null;
	}
}
