package com.lordara.program;

/**
 * Color fade program.
 * One byte to define the number of colors.
 * One word for the color length of time, in milliseconds.
 * One word for the fade length of time, in milliseconds.
 * Up to four colors.
 */
public final class ColorFadeProgram extends Program {
	public byte        colorCount;
	public short       msOn;
	public short       msFade;
	public ColorValue[] colors;
	
	/**
	 * Constructs a Color Fade program
	 * @param data byte array
	 */
	public ColorFadeProgram(ByteList data) {
		type = ProgramType.PROGRAM_COLOR_FADE;
		colors = new ColorValue[4];

		if (data == null) {
			colorCount = 2;
			colors[0]  = new ColorValue(0xFFFF0000);
			colors[1]  = new ColorValue(0xFF0000FF);
			colors[2]  = null;
			colors[3]  = null;
			msOn       = 150;
			msFade     = 150;
		} else {
			//                           [--0--][--1--][--2--][--3--][--4--][--5--][--6--][--7--][--8--][--9--][--A--][--B--][--C--][--D--][--E--][--F--][--0--][--1--][--2--][--3--][--4--][--5--][--6--][--7--][--8--][--9--][--A--][--B--][--C--][--D-]
			colorCount = data.get(0);
			// Layout is the count at 0, msOn 1-2, msFade 3-4 and six-byte colors from 5. The first
			// color is read whatever the count, and later ones only up to it.
			msOn       = data.readShort(1);
			msFade     = data.readShort(3);
			colors[0]  = ColorValue.fromByteList(data, 5);
			colors[1]  = (colorCount >= 2 ? ColorValue.fromByteList(data, 11) : null);
			colors[2]  = (colorCount >= 3 ? ColorValue.fromByteList(data, 17) : null);
			colors[3]  = (colorCount >= 4 ? ColorValue.fromByteList(data, 23) : null);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.add(colorCount);
		data.addShort(msOn);
		data.addShort(msFade);
		// Writes exactly colorCount colors, so colorCount must be 0-4 and those slots non-null.
		// Two colors give 5 + 12 = 17 bytes.
		for (int I = 0; I < colorCount; I++) {
			data.addAll(ColorValue.toByteList(colors[I]));
		}

		return data;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		for (int I = 0; I < colorCount; I++) {
			// toString also reads colors only up to colorCount.
			sb.append(", color").append(I + 1).append("=").append(colors[I].toString());
		}

		return super.toString() + ", msOn=" + (msOn & 0xffff) + ", msFade=" + (msFade & 0xffff) + ", numColors=" + colorCount + " " + sb.toString();
	}
}
