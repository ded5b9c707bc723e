/*
 * Callback that receives the key fob button the user tapped on the fob picture.
 */
package com.lordara.ui.fragments;

public interface KeyFobButtonListener {

	void onButtonPressed(KeyFobButton button);
}
