/*
 * Caches one program row's views along with the ProgramSlot bound to it, so handlers can reach the
 * slot.
 */
package com.lordara.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.program.ProgramSlot;

public final class ProgramViewHolder {

    public TextView nameText;
    public TextView typeText;

    public ImageView playButton;
    public ImageView pauseButton;

    public ImageView overflowButton;
    public ImageView dragButton;

    public ProgramSlot program;
}
