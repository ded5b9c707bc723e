package com.lordara.program;

/**
 * Fireworks program.
 * One word to define the decay time, in milliseconds.
 * One word to define the spawn period, in milliseconds.
 * An optional byte for the fade mode.
 */
public final class FireworksProgram extends Program {
	public short msDecay;
	public short msSpawn;
	public byte  fadeMode;
	
	/**
	 * Constructs a Fireworks Program
	 * @param data byte array
	 */
	public FireworksProgram(ByteList data) {
		type = ProgramType.PROGRAM_FIREWORKS;

		if (data == null) {
			msDecay = 410;
			msSpawn = 205;
			fadeMode = 0;
		} else {
			// Layout is msDecay 0-1, msSpawn 2-3 and an optional fadeMode at 4.
			msDecay = data.readShort(0);
			msSpawn = data.readShort(2);

			// the fade mode is optional - check to see if we have it or not
			if (data.bytes.size() > 4) {
				// A 4-byte body leaves fadeMode at 0. toData always writes all 5 bytes, so
				// re-encoding adds it.
				fadeMode = data.get(4);
			}
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();

		data.addShort(msDecay);
		data.addShort(msSpawn);
		data.add(fadeMode);

		return data;
	}

	@Override
	public final String toString() {
		return super.toString() + " msDecay=" + (msDecay & 0xffff) + ", msSpawn=" + (msSpawn & 0xffff) + ", fadeMode=" + fadeMode;
	}
}
