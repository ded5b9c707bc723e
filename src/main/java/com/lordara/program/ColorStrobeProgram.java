package com.lordara.program;

/**
 * Color strobe program.
 * One byte to define the number of colors.
 * One word for the on length of time, in milliseconds.
 * One word for the off length of time, in milliseconds.
 * One word for the fade length of time, in milliseconds.
 * Up to four colors.
 */
public final class ColorStrobeProgram extends Program {
	public byte        colorCount;
	public short       msOn;
	public short       msOff;
	public short       msFade;
	public ColorValue[] colors;
	
	/**
	 * Constructs a Color Strobe program
	 * @param data byte array
	 */
	public ColorStrobeProgram(ByteList data) {
		type = ProgramType.PROGRAM_COLOR_STROBE;
		colors = new ColorValue[4];
		
		if (data == null) {
			colorCount = 1;
			colors[0]  = new ColorValue(0xFFFF0000);
			colors[1]  = null;
			colors[2]  = null;
			colors[3]  = null;
			msOn       = 150;
			msOff      = 150;
			msFade     = 150;
		} else {
			//                           [--0--][--1--][--2--][--3--][--4--][--5--][--6--][--7--][--8--][--9--][--A--][--B--][--C--][--D--][--E--][--F--][--0--][--1--][--2--][--3--][--4--][--5--][--6--][--7--][--8--][--9--][--A--][--B--][--C--][--D-]
			colorCount = data.get(0);
			// Layout is the count at 0, msOn 1-2, msOff 3-4, msFade 5-6 and six-byte colors from
			// 7. The first color is read whatever the count, and later ones only up to it.
			msOn       = data.readShort(1);
			msOff      = data.readShort(3);
			msFade     = data.readShort(5);
			colors[0]  = ColorValue.fromByteList(data, 7);
			colors[1]  = (colorCount >= 2 ? ColorValue.fromByteList(data, 13) : null);
			colors[2]  = (colorCount >= 3 ? ColorValue.fromByteList(data, 19) : null);
			colors[3]  = (colorCount >= 4 ? ColorValue.fromByteList(data, 25) : null);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.add(colorCount);
		data.addShort(msOn);
		data.addShort(msOff);
		data.addShort(msFade);
		// Writes exactly colorCount colors, so colorCount must be 0-4 and those slots non-null.
		// Three colors give 7 + 18 = 25 bytes.
		for (int I = 0; I < colorCount; I++) {
			data.addAll(ColorValue.toByteList(colors[I]));
		}

		return data;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		for (int I = 0; I < colorCount; I++) {
			sb.append(", color").append(I + 1).append("=").append(colors[I].toString());
		}

		return super.toString() + ", msOn=" + (msOn & 0xffff) + ", msOff=" + (msOff & 0xffff) + ", msFade=" + (msFade & 0xffff) + ", numColors=" + colorCount + " " + sb.toString();
	}
}
