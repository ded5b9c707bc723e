package com.lordara.ui.fragments;

import android.widget.Toast;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.FobProgramLoader;
import com.lordara.message.MessageSaveFobProgram;

/**
 * Handles the acknowledgement of the save-program message sent to clear the fob button.
 */
public final class ClearProgramCallback implements Function {

	final KeyFobSetProgramFragment fragment;

	public ClearProgramCallback(KeyFobSetProgramFragment fragment) {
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
				// Mark that the clear was successful.
				actFragment.showToast(Toast.makeText(actFragment.getActivity(),
						"Clear Successful", Toast.LENGTH_SHORT));

				// On success the text goes back to the empty program message and clear is hidden.
				// On failure only a toast appears and the text is unchanged.
				actFragment.currentProgramText.setText(actFragment.getString(R.string.key_fob_set_program_empty_program));
				actFragment.setClearVisible(false);

				// The backup reads the button's program from the FobPrograms table.
				MessageSaveFobProgram message = (MessageSaveFobProgram) params[2];
				FobProgramLoader.saveProgram(WifiConnectionManager.getInstance().connectedSystem, message.fobButton, message.programConfig);
			} else {
				// Mark that there was an issue and we could not clear.
				actFragment.showToast(Toast.makeText(actFragment.getActivity(),
						"Clear failed", Toast.LENGTH_SHORT));
			}
		}

		return null;
	}
}
