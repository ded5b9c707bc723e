package com.lordara.ui.fragments;

import com.google.common.base.Function;

/**
 * Passes the raw result array to handleNameChangeResult, which checks its size and types.
 */
final class NameChangeResultCallback implements Function
{
	final ModulesConfigFragment fragment;
	NameChangeResultCallback(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final Object apply(Object result)
	{
		ModulesConfigFragment.handleNameChangeResult(this.fragment, (Object[])result);
		return null;
	}
}
