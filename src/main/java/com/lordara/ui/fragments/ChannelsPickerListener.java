package com.lordara.ui.fragments;

import java.util.List;

public interface ChannelsPickerListener {
    /**
     * Receives the picker's request: selection mode, channels, mask and title.
     */
    void onChannelsPicked(SelectionMode selectionMode, List channels, int mask, String title);
}
