/*
 * Implemented by the host activity, which is asked to offer channels under a title.
 */
package com.lordara.ui.fragments;

import java.util.List;

public interface ChannelSelectionHost {
   void onAddChannelsRequested(List channels, String title);
}
