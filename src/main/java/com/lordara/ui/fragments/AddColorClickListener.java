/*
 * Forwards a click on the add-colour area to the colour-fade fragment's addColor, which reveals
 * the next colour row.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class AddColorClickListener implements View.OnClickListener {
    final ProgramConfigColorFadeFragment fragment;
    AddColorClickListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.addColor();
    }
}
