/*
 * On touch-down in a percent field, the current text moves into the hint and the field is cleared.
 * The user then types a fresh value with the old one still visible as a hint. Touch mode focus is
 * also turned on for the field.
 */
package com.lordara.ui.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class SliderEditTouchListener implements View.OnTouchListener {
    
    final ColorSlidersFragment owner;

    SliderEditTouchListener(ColorSlidersFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        boolean ret = false;

        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            int index = (Integer)v.getTag();
            EditText editText = this.owner.editTexts[index];

            if (editText.getHint() == "") {

                editText.setHint(editText.getText());
                editText.setText("");
            }

            editText.setFocusableInTouchMode(true);
        }

        // Returning false leaves the event unconsumed, so the field goes on handling the touch
        // normally.
        return ret;
    }
}
