/*
 * Wraps a growable list of Byte values used as a byte buffer for color, channel and module data.
 * It offers appends, indexed access and little-endian 16- and 32-bit encoding. Two constructors
 * share a list rather than building one. The byte-array and short-array constructors keep null
 * input as a null list, which toArray returns as null.
 */
package com.lordara.program;

import com.lordara.message.MessageBase;
import com.lordara.util.ViewUtils;

import java.util.ArrayList;

public final class ByteList {

    public ArrayList<Byte> bytes;

    public ByteList() {
        bytes = new ArrayList();
    }

    /**
     * The new instance shares the argument's list, so a change made through either one is seen by
     * both.
     */
    public ByteList(ByteList byteList) {
        bytes = byteList.bytes;
    }

    private ByteList(ArrayList list) {

        bytes = list;
    }

    public ByteList(byte values[]) {

        if (values == null) {
            bytes = null;
        } else {
            bytes = new ArrayList();
            for (int i = 0; i < values.length; i++) {
                Byte value = new Byte(values[i]);
                bytes.add(value);
            }

        }
    }

    /**
     * Each short is appended low byte first, so {0x0102} becomes the bytes 0x02, 0x01.
     */
    public ByteList(short values[]) {
        if (values == null) {
            bytes = null;
        } else {
            bytes = new ArrayList();
            for (int i = 0; i < values.length; i++) {
                addShort(values[i]);
            }
        }
    }

    // Little-endian reads and writes
    public final int readInt(int i) {
        // Masking each byte with 255 before shifting stops a negative byte's sign bits from
        // spilling into higher bytes. Bytes i to i+3 must exist.
        int value = (255 & get(i + 0)) << 0 | (255 & get(i + 1)) << 8 | (255 & get(i + 2)) << 16 | (255 & get(i + 3)) << 24;
        return value;
    }

    public final short readShort(int i) {
        short value = (short) (0 | (255 & get(i + 0)) << 0 | (255 & get(i + 1)) << 8);
        return value;
    }

    /**
     * Overwrites bytes i and i+1, low byte first; they must already exist, since the list does not
     * grow.
     */
    public final void writeShort(int i, short value) {
        set(i + 0, (byte) (value & 0xff));
        set(i + 1, (byte) ((0xff00 & value) >> 8));
    }

    public final byte get(int i) {
        return ((Byte) bytes.get(i)).byteValue();
    }

    public final void set(int i, byte value) {
        bytes.set(i, Byte.valueOf(value));
    }

    public final void addBytes(byte values[]) {
        int count = values.length;
        for (int j = 0; j < count; j++) {
            byte value = values[j];
            add(value);
        }

    }

    public final void add(byte value) {
        bytes.add(Byte.valueOf(value));
    }

    public final void addShort(short value) {
        bytes.add(Byte.valueOf((byte) value));
        bytes.add(Byte.valueOf((byte) (value >> 8)));
    }

    public final void addInt(int i) {
        bytes.add(Byte.valueOf((byte) i));
        bytes.add(Byte.valueOf((byte) (i >> 8)));
        bytes.add(Byte.valueOf((byte) (i >> 16)));
        bytes.add(Byte.valueOf((byte) (i >> 24)));
    }

    public final void addAll(ByteList byteList) {
        for (Byte value : (ArrayList<Byte>) byteList.bytes) {
            add(value.byteValue());
        }
    }

    /**
     * Copies length bytes from start into a new list; the whole range must be within the source.
     */
    public static ByteList slice(ByteList byteList, int start, int length) {
        ArrayList list = new ArrayList(length);
        ByteList result = new ByteList(list);
        for (int k = start; k < start + length; k++) {
            result.add(byteList.get(k));
        }
        return result;
    }

    public final byte[] toArray() {
        return bytes == null ? null : MessageBase.toByteArray(bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two ByteLists are equal when their lists are the same object, both null, or equal
        // element by element. A null list never equals a non-null one.
        boolean equal = false;
        if (obj != null && obj.getClass().equals(getClass())) {
            ByteList other = (ByteList) obj;
            if (other.bytes == bytes)
                equal = true;
            else if ((other.bytes != null || bytes == null) && (bytes != null || other.bytes == null))
                equal = other.bytes.equals(bytes);
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return 335 + bytes.hashCode();
    }

    @Override
    public final String toString() {
        return ViewUtils.bytesToHex(toArray());
    }
}
