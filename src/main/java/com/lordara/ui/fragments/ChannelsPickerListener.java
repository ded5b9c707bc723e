package com.lordara.ui.fragments;

import java.util.List;

public interface ChannelsPickerListener {
    /**
     * Receives the picker's result: selection mode, channel numbers, mask and mode string.
     */
    void onChannelsPicked(SelectionMode selectionMode, List channelNums, int mask, String mode);
}
