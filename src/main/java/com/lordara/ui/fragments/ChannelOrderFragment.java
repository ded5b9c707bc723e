/*
 * Shows an ordered, drag-sortable list of chosen channels with a Done/Cancel bar, and lets the
 * user add channels up to a cap of 13. ChannelOrderDropListener and ChannelOrderRemoveListener
 * reach the channel list and adapter through package access, edit the list in place, push it to
 * the adapter and notify the ChannelsChangedListener. Adding starts from the options menu: the
 * host activity is asked to offer the channels not already listed, and the chosen mask comes back
 * through onSelectionChanged.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lordara.R;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;
import com.lordara.program.Channel;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.lordara.ui.adapters.ChannelOrderAdapter;
import com.lordara.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelOrderFragment extends BaseProgramFragment implements
                                                                   ChannelSelectionCallback {
   /**
    * Null until onCreateView runs; the drop and remove listeners and onSelectionChanged all read
    * it.
    */
   ChannelOrderAdapter channelAdapter;
   /**
    * A new ArrayList built from the constructor's list, so reordering and adding never change the
    * caller's list object.
    */
   List channels;
   protected ViewGroup rootView;
   public ChannelsChangedListener listener;
   private DragSortListView listView;
   /**
    * Cap on the list length. A value of 0 turns off the check in onSelectionChanged, but the
    * constructor sets it to 13.
    */
   private int maxChannels = 0;
   private ChannelSelectionHost host;
   private MenuItem addMenuItem;
   private TextView emptyLabel;
   private String title;
   private CancelSaveButtonBarFragment bottomBarFragment;
   private View.OnClickListener doneListener;
   private View.OnClickListener cancelListener;
   
   public ChannelOrderFragment(List aChannels, String aTitle) {
      channels = new ArrayList<Channel>(aChannels);
      maxChannels = 13;
      title = aTitle;
   }
   
   /**
    * The done listener goes to the bar's save button. onCreateView calls this again, so a listener
    * set before the bar exists still reaches it.
    */
   public void setDoneListener(View.OnClickListener listener) {
      doneListener = listener;
      
      if (bottomBarFragment != null) {
         bottomBarFragment.setSaveListener(doneListener);
      }
   }
   
   /**
    * The cancel listener goes to the bar's cancel button. It is reapplied in onCreateView in the
    * same way as the done listener.
    */
   public void setCancelListener(View.OnClickListener listener) {
      cancelListener = listener;
      
      if (bottomBarFragment != null) {
         bottomBarFragment.setCancelListener(cancelListener);
      }
   }
   
   @Override
   public final String getTitle() {
      return "ChannelOrderFragment";
   }
   
   @Override
   public final void onHiddenChanged(boolean hidden) {
      if (!hidden && emptyLabel != null) {
         // The empty label shows only when the list is null or empty.
         emptyLabel.setVisibility((channels != null && channels.size() > 0) ? View.GONE : View.VISIBLE);
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
   }
   
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      
      // The hosting activity must implement ChannelSelectionHost, otherwise this cast throws
      // ClassCastException.
      host = (ChannelSelectionHost) activity;
   }
   
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
      setTitle(title);
      View rootView = inflater.inflate(R.layout.fragment_channel_order_list, container, false);
      this.rootView = (ViewGroup) rootView.findViewById(R.id.nightowl_root);
      
      listView = (DragSortListView) this.rootView.findViewById(
            R.id.channel_order_list_fragment_listview);
      emptyLabel = (TextView) this.rootView.findViewById(
            R.id.channel_order_list_fragment_no_channels_label);
      
      // This only hides the label. With an empty list the label keeps whatever visibility the
      // layout gives it.
      if (channels != null && channels.size() > 0) {
         emptyLabel.setVisibility(View.GONE);
      }
      
      listView.setFocusable(false);
      
      channelAdapter = new ChannelOrderAdapter(getActivity().getBaseContext(), channels);
      listView.setAdapter(channelAdapter);
      
      listView.setDragEnabled(true);
      listView.setDropListener(new ChannelOrderDropListener(this));
      
      // Delete taps from list rows go through ChannelOrderRemoveListener, which edits the same
      // list as the drop listener.
      channelAdapter.deleteCallback = new ChannelOrderRemoveListener(this);
      
      // Drags begin on touch-down on each row's drag button. Fling removal is named here but
      // turned off right below, so the controller only sorts.
      DragSortController controller = new DragSortController(listView,
                                                             R.id
                                                                   .fragment_channel_order_list_item_drag_button,
                                                             DragSortController.ON_DOWN, DragSortController.FLING_REMOVE);
      controller.setRemoveEnabled(false);
      controller.setSortEnabled(true);
      
      listView.setFloatViewManager(controller);
      listView.setOnTouchListener(controller);
      
      bottomBarFragment = new CancelSaveButtonBarFragment();
      setDoneListener(doneListener);
      setCancelListener(cancelListener);
      bottomBarFragment.saveText = "Done";
      FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
      // replace swaps out whatever sits in the bottom container, so rebuilding the view does not
      // stack a second bar.
      t.replace(R.id.channel_order_fragment_bottom_button_container, bottomBarFragment);
      t.commit();
      
      
      ViewUtils.applyFonts(rootView);
      
      return rootView;
   }
   
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      addMenuItem = menu.add(0, R.id.channel_order_list_menu_add_button, 0,
                             R.string.add_channels_menu_item_title);
      addMenuItem.setIcon(R.drawable.ic_action_add);
      addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      
      super.onCreateOptionsMenu(menu, inflater);
   }
   
   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      // Adding needs a connection, so the item is disabled while WifiConnectionManager reports
      // none. addMenuItem is set in onCreateOptionsMenu, which must run first.
      addMenuItem.setEnabled(WifiConnectionManager.getInstance().isConnected());
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
      switch (menuItem.getItemId()) {
      case R.id.channel_order_list_menu_add_button: {
         // Starts from every sorted channel and removes those already listed, so the host offers
         // only the rest.
         final List otherChannels = ChannelManager.getInstance().getSortedChannels();
         
         for (Channel channel : (List<Channel>) this.channels) {
            otherChannels.remove(channel);
         }
         
         host.onAddChannelsRequested(otherChannels, getString(R.string.add_channels_title));
         return true;
      }
      default:
         return super.onOptionsItemSelected(menuItem);
      }
   }
   
   @Override
   public void onSelectionChanged(int mask) {
      if (maxChannels != 0) {
         // With 13 allowed and 10 listed, 3 slots remain. A mask with four channel bits is then
         // refused with an alert, and nothing is added.
         int availableChannels = maxChannels - channels.size();
         
         if (ChannelManager.countChannelBits(mask) > availableChannels) {
            String title = getString(R.string.channel_order_max_channels_exceeded_title);
            String message = String.format(getString(R.string
                                                           .channel_order_max_channels_exceeded_message),
                                           maxChannels, availableChannels);
            
            ViewUtils.showAlert(getActivity(), title, message);
            
            return;
         }
      }
      
      // Each set bit i appends the channel ChannelManager returns for index i, in ascending bit
      // order, so mask 0b101 adds channel 0 and then channel 2. Channels already in the list are
      // not filtered out here.
      for (int i = 0; i < 32; i++) {
         if ((mask & (1 << i)) != 0) {
            channels.add(ChannelManager.getInstance().getChannel(i));
         }
      }
      
      channelAdapter.setItems(channels);
      
      if (listener != null) {
         listener.onChannelsChanged(channels);
      }
      
      if (channels != null && channels.size() > 0) {
         emptyLabel.setVisibility(View.GONE);
      }
   }
   
}
