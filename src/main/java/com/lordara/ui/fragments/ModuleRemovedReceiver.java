/*
 * Receives the ModuleRemoved event from EventBus, with the module in payload[0], and removes it
 * from the fragment's list adapter; events that arrive while no adapter exists are ignored.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.program.Module;

final class ModuleRemovedReceiver implements Function
{
	final ModulesFragment fragment;

	ModuleRemovedReceiver(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final Object apply(Object input)
	{
		Object[] payload = (Object[]) input;
		final Module module = (Module) payload[0];
		final ModulesFragment parentFragment = this.fragment;
		if (parentFragment.moduleAdapter != null)
		{
			parentFragment.moduleAdapter.removeModule(module);
		}
		return null;
	}
}
