/*
 * Declares one refresh() method with no arguments and no result.
 */
package com.lordara.ui.fragments;

public interface Refreshable
{
	void refresh();
}
