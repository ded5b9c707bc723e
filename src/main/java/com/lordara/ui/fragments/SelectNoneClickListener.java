/*
 * Unchecks every channel in the fragment's adapter when tapped.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class SelectNoneClickListener implements View.OnClickListener {
   final ChannelsFragment fragment;
   
   SelectNoneClickListener(ChannelsFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onClick(View v) {
      fragment.adapter.setAllChecked(false);
   }
}
