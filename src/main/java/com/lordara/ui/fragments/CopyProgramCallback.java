package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.FobProgramLoader;
import com.lordara.message.MessageSaveFobProgram;

/**
 * Handles the acknowledgement of the save-program message sent to copy a program onto the fob
 * button.
 */
public final class CopyProgramCallback implements Function {

	final KeyFobSetProgramFragment fragment;

	public CopyProgramCallback(KeyFobSetProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object apply(Object result) {
		KeyFobSetProgramFragment actFragment = this.fragment;

		Object[] params = (Object[]) result;
		// A timeout or disconnect brings no ack, only its result code, and counts as a failure.
		if (params.length == 3 && params[1] instanceof ResultCode
				&& params[2] instanceof MessageSaveFobProgram) {

			ResultCode resultCode = (ResultCode) params[1];

			if (resultCode == ResultCode.SUCCESS) {

				// Mark that the copy was successful.
				actFragment.showToast(Toast.makeText(actFragment.getActivity(),
						"Copy Successful", Toast.LENGTH_SHORT));

				// On success programLabel is shown as the current program and clear is offered. On
				// failure only a toast appears.
				actFragment.currentProgramText
						.setText(actFragment.programLabel);

				actFragment.setClearVisible(true);

				// The backup reads the button's program from the FobPrograms table.
				MessageSaveFobProgram message = (MessageSaveFobProgram) params[2];
				FobProgramLoader.saveProgram(WifiConnectionManager.getInstance().connectedSystem, message.fobButton, message.programConfig);
			} else {

				// Mark that there was an issue and we could not copy.
				actFragment.showToast(Toast.makeText(actFragment.getActivity(),
						"Copy failed", Toast.LENGTH_SHORT));
			}
		}

		return null;
	}
}
