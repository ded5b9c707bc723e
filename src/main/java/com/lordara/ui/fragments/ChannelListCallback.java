package com.lordara.ui.fragments;

import java.util.List;

/**
 * Receives the chosen channels together with a title.
 */
public interface ChannelListCallback {
   void onChannelsSelected(List channels, String title);
}
