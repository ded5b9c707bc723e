package com.lordara.ui.fragments;

import com.asynclib.callback.core.ResultCallback;

/**
 * Forwards the result array unchanged to the owner's onNotifyResult.
 */
final class NotifyResultCallback implements ResultCallback
{
	final AddKeyFobFragment owner;
	NotifyResultCallback(AddKeyFobFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public final Object call(Object param)
	{
		Object[] args = (Object[])param;
		this.owner.onNotifyResult(args);
		return null;
	}
}
