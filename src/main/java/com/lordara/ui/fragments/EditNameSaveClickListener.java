/*
 * Save handler for the rename dialog. It compares the trimmed input with the stored name and
 * closes the dialog when they match. Otherwise it sends the new name to the connected device, with
 * a ChannelNameResultCallback to apply the reply.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.message.MessageSetChannelName;
import com.lordara.program.Device;

final class EditNameSaveClickListener implements View.OnClickListener {
   final EditNameShowListener showListener;
   
   EditNameSaveClickListener(EditNameShowListener showListener) {
      this.showListener = showListener;
   }
   
   @Override
   public final void onClick(View view) {
      // A channel not yet stored (dbId 0) is compared against the empty string, so saving an empty
      // name for it only closes the dialog.
      String existingName =
            (showListener.channel.dbId == 0) ? "" :
                  ChannelManager.getInstance().getChannelName(showListener.channel.channelNum);
      String newName = showListener.nameInput.getText().toString().trim();
      
      if (newName.equals(existingName)) {
         showListener.fragment.editDialog.dismiss();
         showListener.fragment.editDialog = null;
      } else if (existingName != null || newName.length() != 0) {
         Device device = WifiConnectionManager.getInstance().connectedSystem;
         
         if (device != null) {
            // The message carries a one-based channel number, so channelNum 0 is sent as 1.
            MessageSetChannelName message = new MessageSetChannelName((byte) (showListener
                  .channel.channelNum + 1), newName);
            WifiConnectionManager.getInstance()
                  .sendMessage(message, (byte) -6, 1.5, 3,
                               new ChannelNameResultCallback(this, newName, device));
         }
         
         // The dialog closes right after sending, before any reply comes back. It also closes when
         // no device is connected, in which case nothing is sent.
         showListener.fragment.editDialog.dismiss();
         showListener.fragment.editDialog = null;
      }
   }
}
