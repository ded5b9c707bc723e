package com.lordara.ui.fragments;

/**
 * Runs one ping round on the fragment's handler and catches exceptions so a failed round cannot
 * crash the main thread.
 */
final class PollRunnable implements Runnable
{
	final ModulesFragment fragment;

	PollRunnable(ModulesFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		try
		{
			this.fragment.onCancel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
