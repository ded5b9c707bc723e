/*
 * Callback that accepts one committed ColorValue.
 */
package com.lordara.ui.fragments;

import com.lordara.program.ColorValue;

public interface ColorCommitListener {
    void onColorCommitted(ColorValue color);
}
