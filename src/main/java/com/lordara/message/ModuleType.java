/*
 * Maps one-byte module type codes to enum constants with short display labels.
 */
package com.lordara.message;

public enum ModuleType {
    ModuleTypeUnknown((byte) 0x0, "??"),
    ModuleTypeMaster((byte) 0x1, "Master"),
    ModuleTypeHP((byte) 0x2, "HP"),
    ModuleTypeSL((byte) 0x3, "SL"),
    ModuleTypeLP((byte) 0x4, "LP"),
    ModuleTypeFOB((byte) 0x5, "FOB"),
    ModuleTypeSL2((byte) 0x7, "SL2"),
    ModuleTypeSC((byte) 0x9, "SC"),
    ModuleTypeMHP((byte) 0xA, "mHP"),
    ModuleTypeMSL((byte) 0xB, "mSL"),
    ModuleTypeSL3((byte) 0xC, "SL3");

    public byte code;
    public String label;

    ModuleType(byte code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Searches values() in order. Codes 6 and 8, and any other unlisted byte, fall back to
     * ModuleTypeUnknown, as does 0 itself.
     */
    public static ModuleType fromCode(byte code) {
        for (ModuleType m : ModuleType.values()) {
            if (m.code == code) {
                return m;
            }
        }
        return ModuleType.ModuleTypeUnknown;
    }
}
