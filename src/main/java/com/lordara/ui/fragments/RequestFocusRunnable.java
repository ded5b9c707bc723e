/*
 * Moves focus to the sliders' layout on a later loop turn, which takes it away from the edited
 * field.
 */
package com.lordara.ui.fragments;

final class RequestFocusRunnable implements Runnable {

    final SliderEditorActionListener owner;

    RequestFocusRunnable(SliderEditorActionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.layout.requestFocus();
    }
}
