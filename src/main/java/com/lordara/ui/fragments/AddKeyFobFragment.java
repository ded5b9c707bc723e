/*
 * Lets the user start a discovery request from a single button. Pressing it disables the button,
 * hides the error line and sends one opcode command through the WifiConnectionManager singleton,
 * passing a NotifyResultCallback built on this fragment. onDiscoveryResult reads the outcome and
 * shows the error line for any non-success code. On success it asks the attached activity to
 * refresh, and in every case it enables the button again. The host activity must implement
 * Refreshable, because onAttach casts it.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.command.OpcodeCommand;
import com.lordara.util.ViewUtils;

public final class AddKeyFobFragment extends BaseProgramFragment {

	Button discoverButton;
	TextView errorView;
	/**
	 * Set in onAttach from the host activity; onDiscoveryResult uses it only when the result is
	 * SUCCESS.
	 */
	Refreshable callback;

	void startDiscovery()
	{
		// Stays disabled until onDiscoveryResult runs, so repeated presses cannot queue more
		// requests while one is outstanding.
		discoverButton.setEnabled(false);
		errorView.setVisibility(View.GONE);

		// The numeric arguments are passed as they stand, and the reply is handed to a
		// NotifyResultCallback that holds this fragment.
		WifiConnectionManager.getInstance().sendMessage(
            new OpcodeCommand((byte) -5),
            (byte) -6,
            0.6,
            0,
            new NotifyResultCallback(this));
	}

	/**
	 * If no ResultCode arrives, the error view is left as it is, but the button is still
	 * re-enabled.
	 */
	void onDiscoveryResult(Object[] results)
	{
		ResultCode result;

		// the second element carries the request outcome
		if (results[1] instanceof ResultCode) {
			result = (ResultCode) results[1];
		} else {
			result = null;
		}

		// Any code other than SUCCESS shows the error view, while SUCCESS hides it and refreshes
		// the activity.
		if (result != null) {
			errorView.setVisibility(
                result == ResultCode.SUCCESS ? View.GONE : View.VISIBLE);

			if (result == ResultCode.SUCCESS) {
				callback.refresh();
			}
		}

		discoverButton.setEnabled(true);
	}
	
	/**
	 * Returns a fixed tag; the title the user sees is set in onCreateView from a string resource.
	 */
	@Override
	public String getTitle() 
	{
		return "AddKeyFobFragment";
	}

	@Override
	public void onAttach(Activity activity) 
	{
	    super.onAttach(activity);

	    // Throws ClassCastException when the host activity does not implement Refreshable.
	    callback = (Refreshable) activity;
	}

	@Override
	public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) 
	{
        super.setTitle(
            getString(R.string.add_key_fob_menu_item_title));

		View view = inflater.inflate(
            R.layout.fragment_add_key_fob, container, false);

		discoverButton = (Button)view.findViewById(R.id.fragment_add_key_fob_discover_btn);

		discoverButton.setOnClickListener(new KeyFobDiscoverClickListener(this));

		errorView = (TextView)view.findViewById(R.id.fragment_add_key_fob_error);
		// Starts hidden, and only a non-success result shows it.
		errorView.setVisibility(View.GONE);

        ViewUtils.applyFonts(view);

		return view;
	}
}
