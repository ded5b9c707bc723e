package com.lordara.ui.fragments;

/**
 * Restores the saved scroll position, then clears it.
 */
final class ScrollRunnable implements Runnable
{
	final ModulesConfigFragment fragment;
	
	ScrollRunnable(ModulesConfigFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run()
	{
		fragment.listView.scrollTo(0, fragment.scrollY);
		ModulesConfigFragment.resetScrollY(fragment);
	}
}
