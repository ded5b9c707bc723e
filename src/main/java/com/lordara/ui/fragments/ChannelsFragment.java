/*
 * Lists channels in no, single or multi selection mode, with optional checkboxes, select all/none
 * buttons in multi mode and an optional Done/Cancel bar. An initial bit mask pre-checks channels
 * and inserts placeholder rows for checked channels missing from the list. Choosing a channel
 * opens a rename dialog. EditNameShowListener, EditNameSaveClickListener and
 * ChannelNameResultCallback then carry the edit to the connected device and back to
 * showRenameResult. Leaving the connected state dismisses the dialog.
 */
package com.lordara.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lordara.R;
import com.lordara.connection.ConnectionState;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.program.Channel;
import com.lordara.ui.adapters.ChannelSelectCallback;
import com.lordara.ui.adapters.ChannelsAdapter;
import com.lordara.util.ViewUtils;

import java.util.List;

public final class ChannelsFragment extends BaseProgramFragment implements ChannelSelectCallback,
                                                                           Titled, ToggleListener {
   /**
    * Kept across view rebuilds, because it is created only in the first onCreateView that finds it
    * null.
    */
   public ChannelsAdapter adapter;
   private ListView listView;
   SelectionMode selectionMode;
   private boolean hasCheckboxes;
   private boolean allowEmpty;
   private boolean showBottomBar;
   /**
    * Bit n set means channel number n starts checked. A value of 0 skips the pre-check pass.
    */
   private int channelMask;
   private List initialChannels;
   private String title;
   private CancelSaveButtonBarFragment bottomBarFragment;
   /**
    * The open rename dialog, or null. The show and save listeners read it, and the save listener
    * clears it.
    */
   AlertDialog editDialog;
   private View.OnClickListener doneListener;
   private View.OnClickListener cancelListener;
   private Button selectAllButton;
   private Button selectNoneButton;
   private LinearLayout buttonsBar;
   private View connectionLostView;
   /**
    * When set, it replaces ChannelsSelectionListener as the adapter's mask listener in
    * onCreateView, so that listener's single-selection rename step is skipped.
    */
   public ChannelSelectionCallback selectionListener;
   
   public ChannelsFragment(SelectionMode aSelectionMode,
                           boolean aHasCheckboxes,
                           boolean aAllowEmpty,
                           boolean aShowBottomBar,
                           List aChannels,
                           int aChannelMask,
                           String aTitle) {
      selectionMode = aSelectionMode;
      hasCheckboxes = aHasCheckboxes;
      allowEmpty = aAllowEmpty;
      showBottomBar = aShowBottomBar;
      channelMask = aChannelMask;
      initialChannels = aChannels;
      title = aTitle;
   }
   
   @Override
   public final String getTitle() {
      return "ChannelsFragment";
   }
   
   public void setDoneListener(View.OnClickListener listener) {
      doneListener = listener;
      
      if (bottomBarFragment != null) {
         bottomBarFragment.setSaveListener(doneListener);
      }
   }
   
   public void setCancelListener(View.OnClickListener listener) {
      cancelListener = listener;
      
      if (bottomBarFragment != null) {
         bottomBarFragment.setCancelListener(cancelListener);
      }
   }
     
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
      setTitle(title);
      
      final View rootView = inflater.inflate(R.layout.fragment_channels_list,
                                             container,
                                             false);
      buttonsBar = (LinearLayout) rootView.findViewById(R.id.channels_fragment_buttons_bar);
      selectAllButton = (Button) rootView.findViewById(R.id.channels_fragment_select_all_btn);
      selectNoneButton = (Button) rootView.findViewById(R.id.channels_fragment_select_none_btn);
      listView = (ListView) rootView.findViewById(R.id.channels_fragment_channel_list);
      connectionLostView = rootView.findViewById(R.id.connection_lost_transparent_view);
      
      if (adapter == null) {
         // This fragment is passed as the adapter's ChannelSelectCallback.
         adapter = new ChannelsAdapter(getActivity(),
                                       initialChannels,
                                       selectionMode,
                                       hasCheckboxes,
                                       allowEmpty,
                                       this);
         
         adapter.maskListener = new ChannelsSelectionListener(this);
      }
      
      // A view rebuilt from the back stack gets the adapter kept from the first one.
      if (listView != null) {
         listView.setAdapter(adapter);
      }
      
      // Each rebuilt view gets a new bar, and the stored listeners are applied again so ones set
      // before the view existed reach it.
      if (showBottomBar) {
         bottomBarFragment = new CancelSaveButtonBarFragment();
         setDoneListener(doneListener);
         setCancelListener(cancelListener);
         bottomBarFragment.saveText = "Done";
         FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
         t.replace(R.id.channels_fragment_bottom_button_container, bottomBarFragment);
         t.commit();
      }
      
      if(selectionListener != null) {
         adapter.maskListener = selectionListener;
      }      
      
      selectAllButton.setOnClickListener(new SelectAllClickListener(this));      
      selectNoneButton.setOnClickListener(new SelectNoneClickListener(this));      
      
      // The list's choice mode follows the selection mode, and the select all/none bar is shown
      // only in MULTI_SELECTION.
      switch (selectionMode) {
      case NO_SELECTION:
         listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
         break;
      case SINGLE_SELECTION:
         listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
         break;
      case MULTI_SELECTION:
         listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
         break;
      }
      
      switch (selectionMode) {
      case NO_SELECTION:
      case SINGLE_SELECTION:
         buttonsBar.setVisibility(View.GONE);
         break;
      case MULTI_SELECTION:
         buttonsBar.setVisibility(View.VISIBLE);
         break;
      }
      
      if (channelMask != 0) {
         int channelIndex;
         boolean isChecked;
         Channel currentChannel;         
         
         final ChannelsAdapter adapter = this.adapter;         
         
         
         if (adapter != null) {
            // Rows are matched in list order against ascending bit numbers. For a non-editable
            // adapter listing channels 0 and 2 with mask 0b110, row 0 is unchecked, a checked
            // "<Channel 2>" placeholder for bit 1 is inserted at index 1, and channel 2 at index 2
            // is checked.
            channelIndex = 0;
            
            // apply the mask bits, inserting placeholder channels for checked bits missing from the list
            for (byte channelNum = 0; channelNum < 32; channelNum++) {
               isChecked = (channelMask & (1 << channelNum)) != 0;
               
               // In editable mode the bit number is used directly as the checked-state index, and
               // no placeholder rows are added.
               if (adapter.editable) {
                  adapter.checkedStates.set(channelNum, new Boolean(isChecked));
               } else if (channelIndex < adapter.channels.size() && adapter.channels
                     .get(channelIndex) != null
                     && ((Channel) adapter.channels.get(channelIndex)).channelNum == channelNum) {
                  adapter.checkedStates.set(channelIndex, new Boolean(isChecked));
                  channelIndex++;
               } else if (isChecked) {
                  // The placeholder name is one-based, so channelNum 1 shows as "<Channel 2>".
                  currentChannel = new Channel(channelNum, "<Channel " + (channelNum + 1) + ">", 0);
                  adapter.channels.add(channelIndex, currentChannel);
                  adapter.checkedStates.add(channelIndex, new Boolean(true));
                  channelIndex++;                  
               }
            }
            
            adapter.notifyDataSetChanged();
         }         
      }
      
      ViewUtils.applyFonts(rootView);
      
      return rootView;
   }
   
   @Override
   public final void onStart() {
      super.onStart();
      
      listView.getVisibility();
   }
   
   @Override
   public final void onResume() {
      super.onResume();
      
      listView.getVisibility();
   }
   
   @Override
   public final void onToggled(boolean isToggled) {
      // The connection-lost overlay hides only when the toggle is on and the state is CONNECTED.
      // Otherwise it covers the list.
      connectionLostView.setVisibility(
            (isToggled && WifiConnectionManager.getInstance().state == ConnectionState
                  .CONNECTION_STATE_CONNECTED) ? View.GONE : View.VISIBLE);
   }
   
   @Override
   public final void onChannelSelected(Channel channel) {
      showEditNameDialog(channel, (LayoutInflater) getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
   }
   
   public final void showEditNameDialog(Channel channel, LayoutInflater inflater) {
      final LinearLayout nameLayout = (LinearLayout) inflater
            .inflate(R.layout.edit_name_dialog_layout, null);
      final EditText nameInput = (EditText) nameLayout.findViewById(R.id.edit_name_dialog);
      // Names are capped at 12 characters as they are typed.
      nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12)});
      nameInput.setHint(R.string.edit_channel_name_hint);
      
      // The positive button's handler is replaced by EditNameShowListener after the dialog shows,
      // so the dialog stays open until the save code dismisses it.
      editDialog = new AlertDialog.Builder(getActivity())
            .setView(nameLayout)
            .setTitle(getString(R.string.edit_name_dialog_title))
            .setPositiveButton(getString(R.string.edit_name_dialog_save_button), null)
            .setNegativeButton(getString(R.string.edit_name_dialog_cancel_button),
                               new EditNameCancelListener(this))
            .create();
      
      editDialog.setOnShowListener(new EditNameShowListener(this, channel, nameInput));
      editDialog.show();
   }
   
   @Override
   public final void onStateChanged(ConnectionState newState) {
      // Any state other than CONNECTED closes an open rename dialog and clears the field.
      if (newState != ConnectionState.CONNECTION_STATE_CONNECTED && editDialog != null) {
         editDialog.dismiss();
         editDialog = null;
      }
   }
   
   public final void showRenameResult(boolean success) {
      Toast.makeText(this.getActivity(),
                     (success) ? R.string.success_channel_name_change :
                           R.string.error_channel_name_change,
                     Toast.LENGTH_LONG)
            .show();
   }
   
}
