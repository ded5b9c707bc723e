package com.lordara.program;

import android.content.ContentValues;
import com.lordara.db.ModuleColumns;
import com.lordara.message.ModuleType;

/**
 * Holds one module of a system: identity and configuration values written by toContentValues, plus
 * live status fields that are not written. Configuration is kept in byte buffers for color
 * correction, default colors, device channels and a 16-bit PWM control word. Setters for stored
 * values set dirty only when the value really changes. setFlags and setVoltageRaw decode status
 * for four type codes only. resolveBits rewrites the PWM and ignition masks together so each
 * channel's bits agree.
 */
public final class Module {

    public long dbId;
    public String name;
    public byte num;
    public byte type;
    public ByteList colorCorrection;
    public ByteList defaultColors;
    public ByteList deviceChannels;
    public ByteList pwmControl;
    public byte fwVer;
    private long systemId;
    public short serial;
    public short ignControl;
    public byte signalStrength;
    public int missedPings;
    public boolean receivedAck;
    public boolean dirty;
    public boolean abOvercurrent;
    public boolean cdOvercurrent;
    public boolean abFuseBlown;
    public boolean cdFuseBlown;
    public float voltage;
    public byte flags;
    public byte voltageRaw;
    /** What the module list clears when a slot's module changes type. */
    public String typeName;
    public String typeDescription;
    public ByteList capabilities;
    public ByteList settings;
    public int channelCount;
    public boolean lowBattery;
    public boolean charging;
    public boolean overheated;
    public boolean faulted;
    public float batteryLevel;
    public boolean enabled;

    /**
     * Used with a known row id; the other public constructor leaves dbId at 0.
     */
    public Module(long dbId, byte num, byte type, String name, ByteList colorCorrection, ByteList defaultColors, ByteList deviceChannels, ByteList pwmControl, byte fwVer, long systemId, short serial,
            short ignControl) {
        this(num, type, name, colorCorrection, defaultColors, deviceChannels, pwmControl, fwVer, systemId, serial, ignControl);
        this.dbId = dbId;
    }

    /**
     * Builds a module with an empty name, null buffers and zero version, serial and ignition mask.
     * getPwmValue, getDeviceChannel and isChannelEnabled accept null buffers. setPwmControl,
     * resolveBits and the short getters need a non-null buffer.
     */
    public Module(byte num, byte type, long systemId) {
        this(num, type, "", null, null, null, null, (byte) 0, systemId, (short) 0, (short) 0);
    }

    /**
     * Status fields start cleared, and fields not set here keep Java defaults (null, 0, false).
     */
    private Module(byte num, byte type, String name, ByteList colorCorrection, ByteList defaultColors, ByteList deviceChannels, ByteList pwmControl, byte fwVer, long systemId, short serial, 
    		short ignControl) {
        dbId = 0L;
        this.name = name;
        this.num = num;
        this.type = type;
        this.colorCorrection = colorCorrection;
        this.defaultColors = defaultColors;
        this.deviceChannels = deviceChannels;
        this.pwmControl = pwmControl;
        this.fwVer = fwVer;
        this.systemId = systemId;
        this.serial = serial;
        this.ignControl = ignControl;
        signalStrength = 0;
        missedPings = 0;
        receivedAck = false;
        dirty = false;
        abOvercurrent = false;
        cdOvercurrent = false;
        abFuseBlown = false;
        cdFuseBlown = false;
        voltage = 0.0F;
        flags = 0;
        voltageRaw = 0;
    }

    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ModuleColumns.MODULE_NUM.columnName, Byte.valueOf(num));
        contentValues.put(ModuleColumns.MODULE_TYPE.columnName, Byte.valueOf(type));
        contentValues.put(ModuleColumns.MODULE_NAME.columnName, name);
        // Null buffers are stored as null column values rather than empty arrays.
        contentValues.put(ModuleColumns.COLOR_CORRECTION.columnName, colorCorrection == null ? null : colorCorrection.toArray());
        contentValues.put(ModuleColumns.DEFAULT_COLORS.columnName, defaultColors == null ? null : defaultColors.toArray());
        contentValues.put(ModuleColumns.DEVICE_CHANNELS.columnName, deviceChannels == null ? null : deviceChannels.toArray());
        contentValues.put(ModuleColumns.PWM_CONTROL.columnName, pwmControl != null ? pwmControl.toArray() : null);
        contentValues.put(ModuleColumns.FW_VER.columnName, Byte.valueOf(fwVer));
        contentValues.put(ModuleColumns.SYSTEM_ID.columnName, Long.valueOf(systemId));
        contentValues.put(ModuleColumns.SERIAL.columnName, Short.valueOf(serial));
        contentValues.put(ModuleColumns.IGN_CONTROL.columnName, Short.valueOf(ignControl));
        return contentValues;
    }

    /**
     * The first write creates a zeroed 16-byte table, so i runs from 0 to 15. Writing 0 into a new
     * table leaves dirty false, because it matches the zero already there.
     */
    public final void setDeviceChannel(int i, byte value) {
        if (deviceChannels == null)
            deviceChannels = new ByteList(new byte[16]);
        if (deviceChannels.get(i) != value) {
            deviceChannels.set(i, value);
            dirty = true;
        }
    }

    /**
     * pwmControl must already hold at least two bytes; the word sits little-endian at offset 0.
     */
    public final void setPwmControl(short value) {
        if (pwmControl.readShort(0) != value) {
            pwmControl.writeShort(0, value);
            dirty = true;
        }
    }

    /**
     * null is checked by hand because equals cannot be called on a null value; setting null twice
     * marks dirty only once.
     */
    public final void setName(String value) {
        if (value == null) {
            if (name != null) {
                name = null;
                dirty = true;
            }
        } else if (!value.equals(name)) {
            name = value;
            dirty = true;
        }
    }

    public final void setType(byte value) {
        if (value != type) {
            type = value;
            dirty = true;
        }
    }

    public final void setFwVer(byte value) {
        if (value != fwVer) {
            fwVer = value;
            dirty = true;
        }
    }

    public final void setSerial(short value) {
        if (serial != value) {
            serial = value;
            dirty = true;
        }
    }

    public final void setIgnControl(short value) {
        if (ignControl != value) {
            ignControl = value;
            dirty = true;
        }
    }

    public final void setFlags(byte value) {
        // Only module types 7, 10, 11 and 12 report overcurrent and fuse status bits
        switch (type) {
            case 7:
            case 10:
            case 11:
            case 12:
                // The top four bits of the flags byte give, in order, AB overcurrent, CD
                // overcurrent, AB fuse blown and CD fuse blown. flags keeps the raw byte for every
                // type.
                abOvercurrent = (value & 0x80) != 0;
                cdOvercurrent = (value & 0x40) != 0;
                abFuseBlown = (value & 0x20) != 0;
                cdFuseBlown = (value & 0x10) != 0;
                break;
            default:
                break;
        }
        flags = value;
    }

    public final void setVoltageRaw(byte value) {
        switch (type) {
            case 7:
            case 10:
            case 11:
            case 12:
                // Scales the unsigned raw byte 0 to 255 linearly onto 0 to 16.5. For example, raw
                // 128 gives 128 * 16.5 / 255, about 8.28. Other types keep their previous voltage.
                voltage = ((float) (0xff & value) * 16.5F) / 255F;
                break;
            default:
                break;
        }
        voltageRaw = value;
    }

    public final byte getDeviceChannel(int i) {
        byte value;
        if (deviceChannels == null)
            value = 0;
        else
            value = deviceChannels.get(i);
        return value;
    }

    /**
     * With no channel table every channel counts as enabled. With a table, channel 15 is always
     * disabled, and any other channel is disabled when its byte has bit 0x80 set.
     */
    public final boolean isChannelEnabled(int i) {
        boolean enabled = true;
        if (deviceChannels != null) {
            if (i == 15)
                enabled = false;
            else if ((deviceChannels.get(i) & 0x80) != 0)
                enabled = false;
        }
        return enabled;
    }

    public final ColorValue getDefaultColor(int i) {
        // Reads a color from six bytes starting at byte i*2; null defaultColors gives null.
        ColorValue colorValue = ColorValue.fromByteList(defaultColors, i * 2);
        return colorValue;
    }

    public final ColorValue getColorCorrection(int i) {
        ColorValue colorValue = ColorValue.fromByteList(colorCorrection, i * 2);
        return colorValue;
    }

    /**
     * Reads the little-endian 16-bit value at byte i*2; defaultColors must be non-null.
     */
    public final short getDefaultColorShort(int i) {
        short value = defaultColors.readShort(i * 2);
        return value;
    }

    public final short getColorCorrectionShort(int i) {
        short value = colorCorrection.readShort(i * 2);
        return value;
    }

    public final short getPwmValue() {
        short value;
        if (pwmControl != null)
            value = pwmControl.readShort(0);
        else
            value = 0;
        return value;
    }

    /**
     * Sets bit i of the PWM word, and does nothing when there is no PWM buffer. Example:
     * enableChannel(3) on 0x0001 stores 0x0009 and marks dirty.
     */
    public final void enableChannel(int i) {
        if (pwmControl != null)
            setPwmControl(setBit(i, getPwmValue()));
    }

    public final void disableChannel(int i) {
        if (pwmControl != null)
            setPwmControl(clearBit(i, getPwmValue()));
    }

    /**
     * Goes through setIgnControl, so dirty is set only if bit i was set before.
     */
    public final void disableIgnBit(int i) {
        setIgnControl(clearBit(i, ignControl));
    }

    /**
     * Walks the channels from 0 to 15. For an enabled channel below 15, bit i decides who owns
     * bits i to i+2. If PWM has it, PWM gets all three and ignition loses them. Otherwise, if
     * ignition has it, ignition gets all three and PWM loses them. If neither has it, both lose
     * bits i+1 and i+2. Any other channel moves one step, and a PWM bit clears the matching
     * ignition bit. Example, with no table: pwm 0x0001 and ign 0x0009 become pwm 0x0007 and ign
     * 0x0038.
     */
    public final void resolveBits() {
        short pwm = getPwmValue();
        short ign = ignControl;
        int i = 0;
        while (i < 16) {
            // An enabled channel below 15 starts a group of three bits that are set together
            if (i < 15 && isChannelEnabled(i)) {
                if (isBitSet(i, pwm)) {
                    pwm = setBit(i + 2, setBit(i + 1, pwm));
                    ign = clearBit(i + 2, clearBit(i + 1, clearBit(i, ign)));
                } else if (isBitSet(i, ign)) {
                    ign = setBit(i + 2, setBit(i + 1, ign));
                    pwm = clearBit(i + 2, clearBit(i + 1, clearBit(i, pwm)));
                } else {
                    pwm = clearBit(i + 2, clearBit(i + 1, pwm));
                    ign = clearBit(i + 2, clearBit(i + 1, ign));
                }
                i += 3;
                continue;
            }
            if (isBitSet(i, pwm))
                ign = clearBit(i, ign);
            i++;
        }

        // Results go through the setters, so dirty is set only if a word actually changed;
        // pwmControl must be non-null here.
        setPwmControl(pwm);
        setIgnControl(ign);
    }

    private static boolean isBitSet(int i, short value) {

        // value is read as an unsigned 16-bit mask, so a negative short such as 0x8000 still tests
        // bit 15 correctly.
        return (1 << i & (value & 0xffff)) != 0;
    }

    public static short setBit(int i, short value) {
        return (short) (0xffff & value | 1 << i);
    }

    private static short clearBit(int i, short value) {
        int result = 0xffff & (value & ~(1 << i));
        return (short) (result);
    }

    @Override
    public final String toString() {
        // A type code the enum does not know prints as its raw number.
        ModuleType moduleType = ModuleType.fromCode(type);
        String typeName;
        if (moduleType == ModuleType.ModuleTypeUnknown)
            typeName = Byte.toString(type);
        else
            typeName = moduleType.label;
        String result;
        // These four types also print serial, ignition mask, overcurrent, fuse and voltage fields.
        // Other types print only identity, signal, ping and acknowledgement fields.
        if (moduleType == ModuleType.ModuleTypeMHP || moduleType == ModuleType.ModuleTypeMSL || moduleType == ModuleType.ModuleTypeSL2 || moduleType == ModuleType.ModuleTypeSL3)
            result = "Num=" + (255 & num) + " Type=" + typeName + " Name=[" + name + "] FWVer=" + fwVer + " serial=" + (0xffff & serial) + " ignControl=" + (0xffff & ignControl) + " DbId=" + 
                dbId + " SignalStrength=" + (255 & signalStrength) + " MissedPings=" + missedPings + " ReceivedAck=" + receivedAck + " ABOvercurrent=" + abOvercurrent + 
                " CDOvercurrent=" + cdOvercurrent + " ABFuseBlown=" + abFuseBlown + " CDFuseBlown=" + cdFuseBlown + " Voltage=" + 
                String.format("%.01f", new Object[] {
                    Float.valueOf(voltage)
                });
        else
            result = "Num=" + (255 & num) + " Type=" + typeName + " Name=[" + name + "] FWVer=" + fwVer + " DbId=" + dbId + " SignalStrength=" + (255 & signalStrength) + " MissedPings=" + 
                missedPings + " ReceivedAck=" + receivedAck;
        return result;
    }
}
