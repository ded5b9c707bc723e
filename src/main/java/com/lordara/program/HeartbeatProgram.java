package com.lordara.program;

/**
 * Heartbeat program.
 * One word to define the duration, in milliseconds.
 * A color for the pulse.
 * A background color.
 */
public final class HeartbeatProgram extends Program {
	public ColorValue  color;
	public ColorValue  bgColor;
	public short       duration;
	
	/**
	 * Constructs a Heartbeat program
	 * @param data byte array
	 */
	public HeartbeatProgram(final ByteList data) {
		type = ProgramType.PROGRAM_HEARTBEAT;
		
		if (data == null) {
			duration = 200;
			color    = new ColorValue(0xFFFF0000);
			bgColor  = new ColorValue(0xFF000000);
		} else {
			//                           [--0--][--1--][--2--][--3--][--4--][--5--][--6--][--7--][--8--][--9--][--A--][--B--][--C--][--D--]
			duration = data.readShort(0);
			// Layout is duration 0-1, the pulse color 2-7 and the background color 8-13. toData
			// writes the same 14 bytes in this order.
			color    = ColorValue.fromByteList(data, 2);
			bgColor  = ColorValue.fromByteList(data, 8);
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addShort(duration);
		data.addAll(ColorValue.toByteList(color));
		data.addAll(ColorValue.toByteList(bgColor));

		return data;
	}
	
	@Override
	public final String toString() {
		return super.toString() + ", color=" + color.toString() + ", bgColor=" + bgColor.toString() + ", duration=" + (duration & 0xffff);
	}
}
