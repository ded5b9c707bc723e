/*
 * Cancel handler for the rename dialog. It only dismisses the dialog and leaves the fragment's
 * editDialog field as it is.
 */
package com.lordara.ui.fragments;

import android.content.DialogInterface;

final class EditNameCancelListener implements DialogInterface.OnClickListener {
   final ChannelsFragment fragment;
   
   EditNameCancelListener(ChannelsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
