/*
 * Forwards a remove-button click to the fragment with the row index held in the button's Integer
 * tag.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class RemoveColorClickListener implements View.OnClickListener {
    final ProgramConfigColorFadeFragment fragment;

    RemoveColorClickListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.removeColor((Integer)v.getTag());
    }
}
