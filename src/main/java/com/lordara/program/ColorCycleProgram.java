package com.lordara.program;

/**
 * Color cycle program: a cycle duration and a start state.
 */
public final class ColorCycleProgram extends Program {
	public  int  duration;
	/**
	 * No setter exists, so this keeps the decoded value or 0.
	 */
	private byte startState;
	
	/**
	 * Constructs a Color Cycle program
	 * @param data byte array
	 */
	public ColorCycleProgram(ByteList data) {
		type = ProgramType.PROGRAM_COLOR_CYCLE;

		if (data == null) {
			duration   = 1000;
			startState = 0;
		} else {
			// Layout is duration at bytes 0-3 and startState at byte 4. toData writes the same 5
			// bytes.
			duration   = data.readInt(0);
			startState = data.get(4);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addInt(duration);
		data.add(startState);

		return data;
	}

	@Override
	public final String toString() {
		return super.toString() + ", duration=" + (duration & 0xFFFFFFFF) + ", startState=" + (startState & 0xff);
	}
}
