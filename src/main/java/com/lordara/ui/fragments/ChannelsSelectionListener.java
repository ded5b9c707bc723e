/*
 * Default mask listener for ChannelsFragment's adapter. In single selection with a nonzero mask,
 * it finds the channel for the lowest set bit and opens the rename dialog when that channel has
 * systemId 0, without forwarding anything. In any other mode, or with mask 0, the mask goes on to
 * the fragment's selectionListener if one is set.
 */
package com.lordara.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;

import com.lordara.program.Channel;

import java.util.List;

final class ChannelsSelectionListener implements ChannelSelectionCallback {
   final ChannelsFragment fragment;
   
   ChannelsSelectionListener(ChannelsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onSelectionChanged(int mask) {
      if (fragment.selectionMode == SelectionMode.SINGLE_SELECTION && mask != 0) {
         // For mask 0b1000 only bit 3 is used. The break below stops after the lowest set bit even
         // when no listed channel matches it.
         for (byte i = 0; i < 32; i++) {
            if ((mask & (1 << i)) != 0) {
               Channel channel = null;
               
               for (Channel currentChannel : (List<Channel>) fragment.adapter.channels) {
                  if (currentChannel != null && currentChannel.channelNum == i) {
                     channel = currentChannel;
                     break;
                  }
               }
               
               if (channel != null && channel.systemId == 0) {
                  fragment.showEditNameDialog(channel,
                                              (LayoutInflater) fragment.getActivity()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
               }
               
               break;
            }
         }
         
         return;
      }
      
      if (fragment.selectionListener != null) {
         fragment.selectionListener.onSelectionChanged(mask);
      }
   }
}
