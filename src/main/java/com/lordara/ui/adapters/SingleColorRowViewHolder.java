/*
 * Caches a single-color row's views: two icons, a title, a mode spinner, four row containers,
 * three switches and three buttons. The byte constructor only delegates to the no-argument one.
 */
package com.lordara.ui.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

final class SingleColorRowViewHolder {

    ImageView iconView;
    ImageView secondIcon;

    TextView titleText;
    Spinner spinner;

    RelativeLayout firstRow;
    RelativeLayout secondRow;
    RelativeLayout thirdRow;
    RelativeLayout fourthRow;

    Switch firstSwitch;
    Switch secondSwitch;
    Switch thirdSwitch;

    Button firstButton;
    Button secondButton;
    Button thirdButton;

    SingleColorRowViewHolder() {
        //private
    }

    SingleColorRowViewHolder(byte unused) {
        this();
    }
}
