/*
 * Handles the reply to a channel rename request. On success it updates the channel held by the
 * save listener's show listener and the channel store, then reports success through the channels
 * fragment and refreshes its list. A failed reply only reports failure.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.manager.ChannelManager;
import com.lordara.program.Device;

final class ChannelNameResultCallback implements Function {
   final EditNameSaveClickListener saveListener;
   final String newName;
   final Device device;
   
   ChannelNameResultCallback(EditNameSaveClickListener saveListener, String newName,
                             Device device) {
      this.saveListener = saveListener;
      this.newName = newName;
      this.device = device;
   }
   
   @Override
   public final Object apply(Object result) {
      // The result is an object array whose second element is read as the ResultCode. Any code
      // other than SUCCESS takes the failure branch.
      if ((ResultCode) ((Object[]) result)[1] == ResultCode.SUCCESS) {
         saveListener.showListener.channel.name = newName;
         
         // A channel with systemId 0 is bound to the device that was connected when the rename was
         // sent.
         if (saveListener.showListener.channel.systemId == 0) {
            saveListener.showListener.channel.systemId = device.id;
         }
         
         // dbId 0 marks a channel not yet in the store, so it is added and then updated. An empty
         // name on a stored channel removes it instead.
         if (saveListener.showListener.channel.dbId == 0) {
            ChannelManager.getInstance().addChannel(saveListener.showListener.channel);
            ChannelManager.getInstance()
                  .updateChannel(saveListener.showListener.channel);
         } else if (newName.length() == 0) {
            ChannelManager.getInstance().removeChannel(saveListener.showListener.channel);
            // The placeholder name is one-based, so channelNum 4 shows as "<Channel 5>". Both ids
            // go back to 0 so the channel counts as unstored again.
            saveListener.showListener.channel.name = "<Channel " +
                                                     (saveListener.showListener.channel
                                                           .channelNum + 1
                                                     ) +
                                                     ">";
            saveListener.showListener.channel.dbId = 0;
            saveListener.showListener.channel.systemId = 0;
         } else {
            ChannelManager.getInstance()
                  .updateChannel(saveListener.showListener.channel);
         }
         
         saveListener.showListener.fragment.showRenameResult(true);
         saveListener.showListener.fragment.adapter.notifyDataSetChanged();
      } else {
         saveListener.showListener.fragment.showRenameResult(false);
      }
      
      return null;
   }
}
