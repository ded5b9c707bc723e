/*
 * Runs when the rename dialog appears. It fills the field with the current name for stored
 * channels, opens the keyboard and puts EditNameSaveClickListener on the save button.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.lordara.program.Channel;
import com.lordara.util.ViewUtils;

final class EditNameShowListener implements DialogInterface.OnShowListener {
   final ChannelsFragment fragment;
   final Channel channel;
   final EditText nameInput;
   
   EditNameShowListener(ChannelsFragment fragment, Channel channel, EditText nameInput) {
      this.fragment = fragment;
      this.channel = channel;
      this.nameInput = nameInput;
   }
   
   @Override
   public final void onShow(DialogInterface dialog) {
      // Unstored channels (dbId 0) start with an empty field that shows the hint. Stored ones get
      // their name with the cursor placed at its end.
      if (channel.dbId != 0) {
         nameInput.setText(channel.name);
         nameInput.setSelection(channel.name.length());
      }
      
      ViewUtils.showKeyboard(fragment.getActivity(), nameInput);
      
      // Reads the dialog through the fragment's editDialog field, which showEditNameDialog sets
      // before calling show.
      Button saveButton = fragment.editDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      
      if (saveButton != null) {
         saveButton.setOnClickListener(new EditNameSaveClickListener(this));
      }
   }
}
