/*
 * When a percent field loses focus while still holding a hint, the hint is moved back into the
 * text, which undoes the clearing done on touch.
 */
package com.lordara.ui.fragments;

import android.view.View;
import android.widget.EditText;

final class SliderEditFocusListener implements View.OnFocusChangeListener {

    final ColorSlidersFragment owner;

    SliderEditFocusListener(ColorSlidersFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus == false) {

            // The tag is the row index that ColorSlidersFragment set when it created the fields.
            int index = (Integer)v.getTag();
            EditText editText = this.owner.editTexts[index];

            if (editText.getHint() != "") {
                editText.setText(editText.getHint());
                editText.setHint("");
            }
        }
    }
}
