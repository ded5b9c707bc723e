package com.lordara.program;

/**
 * Solid color program: a single color.
 */
public final class SolidColorProgram extends Program {
	public ColorValue color;
	
	/**
	 * Constructs a Solid Color program
	 * @param data byte array
	 */
	public SolidColorProgram(ByteList data) {
		type = ProgramType.PROGRAM_SOLID_COLOR;

		if (data == null) {
			color = new ColorValue(0xFFFF0000);
		} else {
			// The body is only the six-byte color at offset 0, and toData writes those same 6
			// bytes back.
			color = ColorValue.fromByteList(data, 0);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addAll(ColorValue.toByteList(color));

		return data;
	}
	
	@Override
	public final String toString() {
		return super.toString() + " color=" + color.toString();
	}
}
