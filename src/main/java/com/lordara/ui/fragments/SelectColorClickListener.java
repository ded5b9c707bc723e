/*
 * Forwards a tapped colour rectangle to the fragment, which reads its row tag and opens the colour
 * picker.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class SelectColorClickListener implements View.OnClickListener {
    final ProgramConfigColorFadeFragment fragment;

    SelectColorClickListener(ProgramConfigColorFadeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.selectColor(view);
    }
}
