/*
 * Handles the reply to the fob program read sent in KeyFobSetProgramFragment.onCreate, writing the
 * current program's label, or the empty-program text, into the fragment.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.R;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageGetFobProgram;
import com.lordara.message.MessageGetFobProgramResponse;
import com.lordara.program.ProgramType;

final class ReadProgramCallback implements Function {

	final KeyFobSetProgramFragment fragment;

	ReadProgramCallback(KeyFobSetProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object apply(Object result) {
		KeyFobSetProgramFragment actFragment = this.fragment;

		Object[] params = (Object[]) result;

		// Acts only on a three-part result holding a response, a result code and the request; any
		// other shape, or a non-success code, leaves the text unchanged.
		if (params.length == 3 && params[0] instanceof MessageGetFobProgramResponse
				&& params[1] instanceof ResultCode
				&& params[2] instanceof MessageGetFobProgram) {

			MessageGetFobProgramResponse message = (MessageGetFobProgramResponse) params[0];
			ResultCode resultCode = (ResultCode) params[1];

			if (resultCode == ResultCode.SUCCESS) {

				ProgramType currentProgram = ProgramType
						.fromCode(message.programFlag);
				if (currentProgram.equals(ProgramType.PROGRAM_NONE)) {
					actFragment.currentProgramText.setText(actFragment
							.getString(R.string.key_fob_set_program_empty_program));
				} else {
					actFragment.currentProgramText
							.setText(ProgramType.fromCode(message.programFlag).label);
					// Clear becomes available only when the button holds a program.
					actFragment.setClearVisible(true);
				}
			}
		}

		return null;
	}
}
