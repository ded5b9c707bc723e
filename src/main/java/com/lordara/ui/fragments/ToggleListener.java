/*
 * Callback that receives the new on or off state after a toggle.
 */
package com.lordara.ui.fragments;

public interface ToggleListener {

	void onToggled(boolean on);
}
