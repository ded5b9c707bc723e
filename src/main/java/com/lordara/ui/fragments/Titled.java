package com.lordara.ui.fragments;

/**
 * Implemented by fragments so each can report a title that identifies it.
 */
public interface Titled {

	/**
	 * @return The title identifying this Fragment.
	 */
	String getTitle();
}
