/*
 * Receives the whole channel list after each change to its order or contents.
 */
package com.lordara.ui.fragments;

import com.lordara.program.Channel;

import java.util.List;

public interface ChannelsChangedListener {
   void onChannelsChanged(List<Channel> channels);
}
