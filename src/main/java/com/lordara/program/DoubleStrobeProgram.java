/*
 * Holds an alternating strobe's two channel masks, on and off times, two strobe colors, a
 * background color and a strobe count, and converts them to and from the body that follows
 * Program's 5-byte packet header. The body has two 4-byte masks, two 2-byte times, three 6-byte
 * colors at offsets 12, 18 and 24, and an optional count byte at 30.
 */
package com.lordara.program;

/**
 * Double strobe program: two channel masks, on and off times, two strobe colors,
 * a background color and the number of strobes per channel.
 */
public final class DoubleStrobeProgram extends Program {
	public int          channels1;
	public int          channels2;
	public short        msOn;
	public short        msOff;
	public ColorValue   color1;
	public ColorValue   color2;
	public ColorValue   colorBackground;
	public byte         strobesPerChannel;
	
	/**
	 * Constructs a Double Strobe program
	 * @param data byte array
	 */
	public DoubleStrobeProgram(ByteList data) {
		type = ProgramType.PROGRAM_DOUBLE_STROBE;

		if (data == null) {
			color1            = new ColorValue(0xFFFF0000);
			color2            = new ColorValue(0xFF0000FF);
			colorBackground   = new ColorValue(0xFF000000);
			msOn              = 50;
			msOff             = 80;
			// channels1 and channels2 keep their default of 0 here.
			strobesPerChannel = 2;
		} else {
			                    //[-0-][-1-][-2-][-3-][-4-][-5-][-6-][-7-][-8-][-9-][-A-][-B-][-C-][-D-][-E-][-F-][-0-][-1-][-2-][-3-][-4-][-5-][-6-][-7-]
			channels1         = data.readInt(0);
			channels2         = data.readInt(4);
			msOn              = data.readShort(8);
			msOff             = data.readShort(10);
			color1            = ColorValue.fromByteList(data, 12);
			color2            = ColorValue.fromByteList(data, 18);
			colorBackground   = ColorValue.fromByteList(data, 24);

			// strobesPerChannel is optional - check to see if we have it or not
			if (data.bytes.size() > 30) {
				strobesPerChannel = data.get(30);
			}
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addInt(channels1);
		data.addInt(channels2);
		data.addShort(msOn);
		data.addShort(msOff);
		data.addAll(ColorValue.toByteList(color1));
		data.addAll(ColorValue.toByteList(color2));
		data.addAll(ColorValue.toByteList(colorBackground));
		data.add(strobesPerChannel);

		return data;
	}
	
	@Override
	public final String toString() {
		return super.toString() + ", channels1=" + Integer.toString(channels1 & 0xFFFFFFFF, 16) + ", channels2=" + Integer.toString(channels2 & 0xFFFFFFFF, 16) + ", msOn=" + (msOn & 0xffff) + ", msOff=" + (msOff & 0xffff) + ", color1=" + color1.toString() + ", color2=" + color2.toString() + ", colorBG=" + colorBackground.toString() + "numStrobesPerChannel=" + (strobesPerChannel & 0xff);
	}
	
	@Override
	public final boolean isEquivalent(Program that) {
		boolean result = false;
		DoubleStrobeProgram _that;
		
		// The cast below relies on the matching type code to mean that the other program is a
		// DoubleStrobeProgram; any other type returns false.
		if (this.type.code == that.type.code) {
			_that = (DoubleStrobeProgram) that;
			// Each (a | b) == a test holds only when every bit of the other mask is also set in
			// this one; for example 0x0F with 0x05 gives 0x0F (true), but 0x0F with 0x10 gives
			// 0x1F (false). Times, colors and the strobe count must match exactly.
			result = (((this.channels  | _that.channels) == this.channels) &&
					  ((this.channels1 | _that.channels1) == this.channels1) &&
					  ((this.channels2 | _that.channels2) == this.channels2) &&
					   (this.msOn == _that.msOn) &&
					   (this.msOff == _that.msOff) &&
					   (this.color1.argb == _that.color1.argb) &&
					   (this.color2.argb == _that.color2.argb) &&
					   (this.colorBackground.argb == _that.colorBackground.argb) &&
					   (this.strobesPerChannel == _that.strobesPerChannel));
		}
		
		return result;
	}
}
