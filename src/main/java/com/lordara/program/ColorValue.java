/*
 * Holds a color as three 12-bit channel values from 0 to 4095, plus an opaque Android ARGB int
 * kept in step for display. An 8-bit channel is shifted left by four to reach 12 bits and right by
 * four for display. toByteList and fromByteList move the three values as six little-endian bytes.
 */
package com.lordara.program;

import android.graphics.Color;

import java.util.List;

public final class ColorValue {

    public int argb;
    public short red;
    public short green;
    public short blue;

    public final void setRed(short value) {
        setRgb(value, green, blue);
    }

    public final void setGreen(short value) {
        setRgb(red, value, blue);
    }

    public final void setBlue(short value) {
        setRgb(red, green, value);
    }

    private ColorValue() {

    }

    /**
     * Example: 0xFF8000 sets red to 0xFF << 4 = 4080, which is raised to 4095, green to 0x80 << 4
     * = 2048, and blue to 0. argb is left as set, and 4095 >> 4 still shows 255.
     */
    public ColorValue(int color) {
        setColor(0xff000000 | color);
        // A full 8-bit channel (255 << 4 = 4080) maps to the 12-bit maximum
        short value;
        if (red == 4080)
            value = 4095;
        else
            value = red;
        red = value;
        if (green == 4080)
            value = 4095;
        else
            value = green;
        green = value;
        if (blue == 4080)
            value = 4095;
        else
            value = blue;
        blue = value;
    }

    public final void copyFrom(ColorValue colorValue) {
        setRgb(colorValue.red, colorValue.green, colorValue.blue);
    }

    public ColorValue(short red, short green, short blue) {

        setRgb(red, green, blue);
    }

    private void setRgb(short redValue, short greenValue, short blueValue) {

        // The low four bits of each value are dropped for display, so 4080 and 4095 both show as
        // 255. Values above 4095 lose their high bits in the 0xff mask.
        argb = Color.argb(0xff, redValue >> 4 & 0xff, greenValue >> 4 & 0xff, blueValue >> 4 & 0xff);
        red = redValue;
        green = greenValue;
        blue = blueValue;
    }

    /**
     * Alpha is forced opaque, and each 8-bit channel is scaled without the 4080-to-4095 step the
     * int constructor adds.
     */
    public final void setColor(int color) {

        argb = 0xff000000 | color;
        red = (short) (Color.red(color) << 4);
        green = (short) (Color.green(color) << 4);
        blue = (short) (Color.blue(color) << 4);
    }

    public static ByteList toByteList(ColorValue colorValue) {

        // Each value becomes its low byte followed by bits 8 to 11, so 4095 gives 0xFF, 0x0F; bits
        // above 11 are dropped.
        byte bytes[] =
                { (byte) (colorValue.red & 0xff), (byte) ((colorValue.red & 0xf00) >> 8), (byte) (colorValue.green & 0xff), (byte) ((colorValue.green & 0xf00) >> 8),
                        (byte) (colorValue.blue & 0xff), (byte) ((colorValue.blue & 0xf00) >> 8) };
        return new ByteList(bytes);
    }

    public static ColorValue fromByteList(ByteList byteList, int offset) {
        ColorValue colorValue;
        if (byteList == null) {
            colorValue = null;
        } else {
            // Reads up to six bytes from offset; a channel whose byte pair is missing stays 0, and
            // null input gives null.
            List values = byteList.bytes.subList(offset, Math.min(6, byteList.bytes.size() - offset) + offset);
            int redValue;
            if (values.size() >= 2)
                redValue = ((((Byte) values.get(1)).byteValue() & 0xff) << 8) + (((Byte) values.get(0)).byteValue() & 0xff);
            else
                redValue = 0;
            int greenValue;
            if (values.size() >= 4)
                greenValue = ((((Byte) values.get(3)).byteValue() & 0xff) << 8) + (((Byte) values.get(2)).byteValue() & 0xff);
            else
                greenValue = 0;
            int blueValue = 0;
            if (values.size() >= 6)
                blueValue = ((((Byte) values.get(5)).byteValue() & 0xff) << 8) + (((Byte) values.get(4)).byteValue() & 0xff);
            colorValue = new ColorValue((short) redValue, (short) greenValue, (short) blueValue);
        }
        return colorValue;
    }

    public final ColorValue copy() {

        return new ColorValue(red, green, blue);
    }

    @Override
    public final String toString() {

        return "[int=" + argb + ", R=" + red + " G=" + green + " B=" + blue + "]";
    }
}
