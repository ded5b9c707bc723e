package com.lordara.ui.fragments;

import java.util.List;

/**
 * Receives the chosen channel numbers together with a mode string.
 */
public interface ChannelListCallback {
   void onChannelsSelected(List channelNums, String mode);
}
