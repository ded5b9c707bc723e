/*
 * Receives a channel selection as an int bit mask.
 */
package com.lordara.ui.fragments;

public interface ChannelSelectionCallback {
    void onSelectionChanged(int mask);
}
