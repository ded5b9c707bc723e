package com.lordara.program;

/**
 * Breathe program: a color, a low brightness level, an on time and a fade time
 * in milliseconds.
 */
public final class BreatheProgram extends Program {
	public ColorValue   color;
	public short        msOn;
	public short        msFade;
	public short        lowBrightness;
	
	/**
	 * Constructs a Breathe program
	 * @param data byte array
	 */
	public BreatheProgram(ByteList data) {
		type = ProgramType.PROGRAM_BREATHE;
		
		if (data == null) {
			color           = new ColorValue(0xFFFF0000);
			lowBrightness   = 1024;
			msFade          = 2000;
			msOn            = 5000;
		} else {
			// Layout is the six-byte color 0-5, lowBrightness 6-7, msOn 8-9 and msFade 10-11.
			// toData writes the same 12 bytes in this order.
			color           = ColorValue.fromByteList(data, 0);
			lowBrightness   = data.readShort(6);
			msOn            = data.readShort(8);
			msFade          = data.readShort(10);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addAll(ColorValue.toByteList(color));
		data.addShort(lowBrightness);
		data.addShort(msOn);
		data.addShort(msFade);

		return data;
	}
	
	@Override
	public final String toString() {
		// Shorts are masked so values above 32767 print unsigned.
		return super.toString() + ", color=" + color.toString() + ", lowBrightness=" + (lowBrightness & 0xffff) + ", msOn=" + (msOn & 0xffff) + ", msFade=" + (msFade & 0xffff);
	}
}
