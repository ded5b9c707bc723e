package com.lordara.program;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.manager.ChannelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chase program.
 * A flags byte (fade, auto reverse and tail length).
 * An on time in milliseconds.
 * A color to chase from one channel to another and a color for the channels that are off.
 * One byte per channel in chase order.
 */
public final class ChaseProgram extends Program {
	public  short       msOn;
	public  ColorValue  colorOn;
	public  ColorValue  colorOff;
	public  boolean     fade;
	public  boolean     autoReverse;
	public  byte        tailLength;
	private byte[]      channelOrder;
	
	/**
	 * @return array of channels included in this chase
	 */
	public final List getChannelOrder() {
		// channel numbers are stored 1-based
		ArrayList channels = new ArrayList(channelOrder.length);
		// Stored numbers are 1-based and Channel numbers 0-based, so stored 3 maps to channel 2.
		for (int I = 0; I < channelOrder.length; I++) {
			Channel channel = ChannelManager.getInstance().getChannel(channelOrder[I] - 1);
			if (channel == null) {
				// A channel the manager does not know gets a placeholder for the connected system,
				// which must then be set.
				channel = new Channel((byte) (channelOrder[I] - 1), null, WifiConnectionManager.getInstance().connectedSystem.id.longValue());
			}
			channels.add(channel);
		}
		return channels;
	}
	
	/**
	 * @param channelOrder the channelOrder to set
	 */
	public final void setChannelOrder(List channelOrder) {
		// Null clears both the order and the channel mask.
		if (channelOrder == null) {
			this.channelOrder = new byte[0];
			setChannels(0);
		} else {
			byte[] channelBytes = new byte[channelOrder.size()];
			for (int I = 0; I < channelOrder.size(); I++) {
				// Bytes are stored 1-based, so channels 0 and 2 become bytes 1 and 3.
				channelBytes[I] = (byte)(((Channel) channelOrder.get(I)).channelNum + 1);
			}
			this.channelOrder = channelBytes;
			
			// also set the channels bitmask 
			int channels = 0;
			if (this.channelOrder != null) {
				for (int I = 0; I < this.channelOrder.length; I++) {
					// Bytes 1 and 3 give mask 0x05.
					channels |= (1 << (this.channelOrder[I] - 1));
				}
			}
			setChannels(channels);
		}
	}

	/**
	 * Constructs a Chase program
	 * @param data byte array
	 */
	public ChaseProgram(ByteList data) {
		byte flags;

		type = ProgramType.PROGRAM_CHASE;

		if (data == null) {
			colorOn      = new ColorValue(0xFFFF0000);
			colorOff     = new ColorValue(0xFF000000);
			msOn         = 200;
			fade         = true;
			autoReverse  = true;
			channelOrder = new byte[0];
			tailLength   = 0;
		} else {
			// Bit 0 is fade, bit 1 is auto reverse and bits 2-5 hold a tail length of 0-15. 0x0B
			// gives fade, auto reverse and tail 2.
			flags        = data.get(0);
			fade         = (flags & 0x01) == 0x01;
			autoReverse  = (flags & 0x02) == 0x02;
			tailLength   = (byte) ((flags & 0x3C) >> 2);

			// msOn is at 1-2, colorOn at 3-8, colorOff at 9-14, and the channel order runs from
			// byte 15 to the end. The body must be at least 15 bytes.
			msOn         = data.readShort(1);
			colorOn      = ColorValue.fromByteList(data, 3);
			colorOff     = ColorValue.fromByteList(data, 9);

			// as the final part of the data is the channelOrder, slice off the channel order values
			byte[] order =  new byte[data.bytes.size() - 15];
			for (int i = 0; i < order.length; i++) {
				order[i] = data.get(i + 15);
			}
			channelOrder = order;
		}
	}

	@Override
	public final ByteList toData() {
		ByteList data = new ByteList();
		byte     flags;
		
		// The tail length must stay within 0-15 to fit bits 2-5 without reaching bits 6-7.
		flags = (byte) (((fade ? 0x01 : 0x00)) | ((autoReverse ? 0x02 : 0x00)) | ((tailLength & 0xFFFF) << 2));

		data.add(flags);
		data.addShort(msOn);
		data.addAll(ColorValue.toByteList(colorOn));
		data.addAll(ColorValue.toByteList(colorOff));
		data.addBytes(channelOrder);

		return data;
	}
	
	@Override
	public final String toString() {
		// show the channelOrder list
		StringBuilder sb = new StringBuilder();
		if (channelOrder == null || channelOrder.length == 0) {
			sb.append("none");
		} else {
			for (int I = 0; I < channelOrder.length; I++) {
				if (I > 0) {
					sb.append(",");
				}
				sb.append(channelOrder[I]);
			}
		}
		
		return super.toString() + ", msOn=" + (msOn & 0xffff) + ", colorOn=" + colorOn.toString() + ", colorOff=" + colorOff.toString() + "channelOrder=[" + sb.toString() + "]" + ", fade=" + (fade ? "yes" : "no") + ", autoReverse=" + (autoReverse ? "yes" : "no") + ", tailLength=" + tailLength;
	}
	
	@Override
	public final boolean isEquivalent(Program that) {
		boolean result = false;
		ChaseProgram _that;

		if (this.type == that.type) {
			_that = (ChaseProgram) that;
			// that must be a ChaseProgram with a subset mask, equal settings and an order no
			// longer than this one.
			result = (((this.channels | that.channels) == this.channels) &&
					   (this.fade == _that.fade) &&
					   (this.autoReverse == _that.autoReverse) &&
					   (this.tailLength == _that.tailLength) &&
					   (this.msOn == _that.msOn) &&
					   (this.colorOn.argb == _that.colorOn.argb) &&
					   (this.colorOff.argb == _that.colorOff.argb) &&
					   (_that.channelOrder.length <= this.channelOrder.length));

			// each value of the other channel order must appear in this channel order, in the same sequence
			if ((result) && (this.channelOrder.length != 0)) {
				// Checks that the order of that is a subsequence of this one: [1,2,3] accepts
				// [1,3] but not [3,1]. J does not advance on a match, so a repeated value in that
				// can match the same entry again.
				int J = 0;
				for (int I = 0; I < _that.channelOrder.length; I++) {
					boolean found = false;
					do {
						if (this.channelOrder[J] == _that.channelOrder[I]) {
							found = true;
							break;
						}
						J++;
					} while (J < this.channelOrder.length);

					if (!found) {
						result = false;
						break;
					}
				}
			}
		}

		return result;
	}
}
