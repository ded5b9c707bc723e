package com.lordara.ui.fragments;

import com.lordara.program.Channel;
import com.lordara.ui.adapters.ChannelDeleteCallback;

/**
 * Removes a deleted channel, reports the change and refreshes the adapter.
 */
final class ChannelOrderRemoveListener implements ChannelDeleteCallback {
   final ChannelOrderFragment channelOrderFragment;
   
   ChannelOrderRemoveListener(ChannelOrderFragment channelsOrderFragment) {
      this.channelOrderFragment = channelsOrderFragment;
   }
   
   @Override
   public void onChannelDelete(Channel channel) {
      channelOrderFragment.channels.remove(channel);
      
      if (channelOrderFragment.listener != null) {
         channelOrderFragment.listener.onChannelsChanged(channelOrderFragment.channels);
      }
      
      channelOrderFragment.channelAdapter.setItems(channelOrderFragment.channels);
      
      // Reuses the visibility check so the empty label appears once the last channel is removed.
      channelOrderFragment.onHiddenChanged(false);
   }
}
