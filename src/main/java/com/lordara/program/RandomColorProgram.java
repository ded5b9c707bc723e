package com.lordara.program;

/**
 * Random color program: an on time and a fade time, in milliseconds.
 */
public final class RandomColorProgram extends Program {
	public short msOn;
	public short msFade;
	
	/**
	 * Constructs a Random Color program
	 * @param data byte array
	 */
	public RandomColorProgram(final ByteList data) {
		type = ProgramType.PROGRAM_RANDOM_COLOR;

		if (data == null) {
			msOn  = 500;
			msFade  = 500;
		} else {
			// Layout is msOn at bytes 0-1 and msFade at 2-3. toData writes the same 4 bytes.
			msOn    = data.readShort(0);
			msFade    = data.readShort(2);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();
		data.addShort(msOn);
		data.addShort(msFade);
		return data;
	}
	
	@Override
	public final String toString() {
		// Masked so values above 32767 print unsigned.
		return super.toString() + " msOn=" + (msOn & 0xffff) + ", msFade=" + (msFade & 0xffff);
	}
}
