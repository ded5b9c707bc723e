package com.lordara.program;

/**
 * Enumeration of system program types
 */
public enum ProgramType {
	/**
	 * Each code is byte 0 of every packet and of stored data. Changing one makes saved programs
	 * decode as another type or as none.
	 */
	PROGRAM_NONE            ((byte)0x00, "None"),
	PROGRAM_SOLID_COLOR     ((byte)0x01, "Solid Color"),
	PROGRAM_COLOR_CYCLE     ((byte)0x02, "Color Cycle"),
	PROGRAM_COLOR_STROBE    ((byte)0x03, "Color Strobe"),
	PROGRAM_CHASE           ((byte)0x04, "Chase"),
	PROGRAM_DOUBLE_STROBE   ((byte)0x05, "Alternating Strobe"),
	PROGRAM_3_COLOR_CYCLE   ((byte)0x06, "3 Color Cycle"),
	PROGRAM_RANDOM_COLOR    ((byte)0x07, "Random Color"),
	PROGRAM_FIREWORKS       ((byte)0x08, "Fireworks"),
	PROGRAM_BREATHE         ((byte)0x09, "Breathe"),
	PROGRAM_COLOR_FADE      ((byte)0x0A, "Color Fade"),
	PROGRAM_HEARTBEAT       ((byte)0x0B, "Heartbeat"),
    ;

	public byte   code;
	public String label;

	private ProgramType(byte code, String label) {
		this.code  = code;
		this.label = label;
	}

	/**
	 * Finds the program type associated with the specified type code.
	 * @param code type code
	 * @return ProgramType (or null if not found)
	 */
	public static ProgramType fromCode(byte code) {

		// Returns the first match, and an unknown code gives null.
		for (ProgramType item : ProgramType.values()) {
			if (item.code == code) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Finds the program type associated with the specified label.
	 * @param label type label (friendly name)
	 * @return ProgramType (or null if not found)
	 */
	public static ProgramType fromLabel(String label) {

		// The match is exact and case-sensitive, and a null label gives null.
		for (ProgramType item : ProgramType.values()) {
			if (item.label.equals(label)) {
				return item;
			}
		}

		return null;
	}
}
