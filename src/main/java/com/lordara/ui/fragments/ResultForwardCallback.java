package com.lordara.ui.fragments;

import com.asynclib.callback.core.ResultCallback;

/**
 * Passes the raw result array to onResult without checking its size or types.
 */
final class ResultForwardCallback implements ResultCallback
{
	final ModulesConfigFragment fragment;
	ResultForwardCallback(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final Object call(Object result)
	{
		Object[] results = (Object[])result;
		this.fragment.onResult(results);
		return null;
	}
}
