package com.lordara.ui.fragments;

import com.google.common.base.Function;

/**
 * Forwards the result array unchanged to the owner's onDiscoveryResult.
 */
final class NotifyResultCallback implements Function
{
	final AddKeyFobFragment owner;
	NotifyResultCallback(AddKeyFobFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public final Object apply(Object param)
	{
		this.owner.onDiscoveryResult((Object[])param);
		return null;
	}
}
