package com.lordara.program;

/**
 * Base class for programs
 */
public class Program {
	/**
	 * One bit per channel, with bit 0 for the first channel. It is written into bytes 1-4 of every
	 * packet.
	 */
	protected int         channels = 0x00000000;
	protected ProgramType type     = ProgramType.PROGRAM_NONE;

	/**
	 * @return Program type
	 */
	public final ProgramType getType() {
		return type;
	}

	/**
	 * @return Channel values
	 */
	public final int getChannels() {
		return channels;
	}

	/**
	 * @param channels channel bitmask
	 */
	public final void setChannels(int channels) {
		this.channels = channels;
	}

	/**
	 * Counts the set bits, e.g. 0x0B gives 3.
	 */
	public final int countChannels() {
		int count = 0;

		for (int i = 0; i < Integer.SIZE; i++) {
			if ((channels & (1 << i)) != 0) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Creates a new program of the proper type from packet data.
	 * @param data packet data
	 * @return Program instance
	 */
	public static Program fromData(ByteList data) {
		Program program = null;

		if (data != null) {
			// Packet layout is byte 0 for the type code, bytes 1-4 for the channel mask and the
			// body from byte 5. Anything shorter than 5 bytes, or of an unknown type code, returns
			// null.
			int         dataSize = data.bytes.size();
			ProgramType type     = (dataSize > 0) ? ProgramType.fromCode(data.get(0)) : null;

			// we need at least 5 bytes and a known type
			if ((dataSize >= 5) && (type != null)) {
				// slice the 5-byte header off
				ByteList body = ByteList.slice(data, 5, dataSize - 5);

				// create the program
				switch (type) {
				// Type none, and types with no case here such as the 3 color cycle, yield null.
				case PROGRAM_NONE:
					program = null;
					break;

				case PROGRAM_SOLID_COLOR:
					program = new SolidColorProgram(body);
					break;

				case PROGRAM_COLOR_CYCLE:
					program = new ColorCycleProgram(body);
					break;

				case PROGRAM_COLOR_STROBE:
					program = new ColorStrobeProgram(body);
					break;

				case PROGRAM_CHASE:
					program = new ChaseProgram(body);
					break;

				case PROGRAM_DOUBLE_STROBE:
					program = new DoubleStrobeProgram(body);
					break;

				case PROGRAM_RANDOM_COLOR:
					program = new RandomColorProgram(body);
					break;

				case PROGRAM_FIREWORKS:
					program = new FireworksProgram(body);
					break;

				case PROGRAM_BREATHE:
					program = new BreatheProgram(body);
					break;

				case PROGRAM_COLOR_FADE:
					program = new ColorFadeProgram(body);
					break;
					
				case PROGRAM_HEARTBEAT:
					program = new HeartbeatProgram(body);
					break;

				default:
					program = null;
					break;
				}

				// set the channels from the header
				if (program != null) {
					program.channels = data.readInt(1);
				}
			}
		}

		return program;
	}

	/**
	 * @return data representing this instance (null for the base class)
	 */
	public ByteList toData() {
		return null;
	}

	public final ByteList toPacket() {
		ByteList data = new ByteList();      // total data
		ByteList head = new ByteList();      // packet header

		// The header is always 5 bytes, matching what fromData slices off.
		head.add(type.code);
		head.addInt(channels);

		data.addAll(head);
		data.addAll(toData());

		return data;
	}

	/**
	 * Determines if another program has data equivalent to this program
	 * (i.e. its raw data is equal). This routine does not compare versus
	 * the program's attributes.
	 * @param that
	 * @return true if both programs have the same data, false if not
	 */
	public final boolean hasSameData(Program that) {
		// Compares whole packets, so type and channel mask must match as well.
		return that == null ? false : that.toPacket().equals(this.toPacket());
	}

	/**
	 * Determines if another program is equivalent to this program
	 * @param that
	 * @return true if both programs are of the same type and have spec equivalence, false if not
	 */
	public boolean isEquivalent(Program that) {
		// The channels of that must be a subset of these: 0x07 covers 0x05 but not 0x09. that must
		// be non-null.
		return this.type == that.type && ((this.channels | that.channels) == this.channels) && that.toData().equals(this.toData());
	}

	@Override
	public String toString() {
		return type.label + ": channels=" + Integer.toString(channels & 0xFFFFFFFF, 16);
	}
}
