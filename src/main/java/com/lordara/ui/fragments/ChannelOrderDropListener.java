/*
 * When a drag ends, it reorders the channel order fragment's list, tells the fragment's listener
 * about the new order and pushes the list back to the adapter.
 */
package com.lordara.ui.fragments;

import com.lordara.program.Channel;
import com.mobeta.android.dslv.DragSortListView.DropListener;

final class ChannelOrderDropListener implements DropListener {
   final ChannelOrderFragment channelOrderFragment;
   
   ChannelOrderDropListener(ChannelOrderFragment channelsOrderFragment) {
      this.channelOrderFragment = channelsOrderFragment;
   }
   
   @Override
   public void drop(int from, int to) {
      // A drop on the same position changes nothing. Otherwise the channel at the adapter position
      // is removed by equals and reinserted at the target, so moving from 0 to 2 in [A,B,C] gives
      // [B,C,A].
      if (from != to) {
         Channel movedChannel = channelOrderFragment.channelAdapter.getChannel(from);
         
         channelOrderFragment.channels.remove(movedChannel);
         channelOrderFragment.channels.add(to, movedChannel);
         
         if (channelOrderFragment.listener != null) {
            channelOrderFragment.listener.onChannelsChanged(channelOrderFragment.channels);
         }
         
         channelOrderFragment.channelAdapter.setItems(channelOrderFragment.channels);
         channelOrderFragment.channelAdapter.notifyDataSetChanged();
      }
   }
}
