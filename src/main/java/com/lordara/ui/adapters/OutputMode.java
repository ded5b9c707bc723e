/*
 * Names output modes with numeric codes and labels. fromCode scans for a matching code and falls
 * back to NONE for unknown codes, so 5 gives NONE.
 */
package com.lordara.ui.adapters;

public enum OutputMode {

    NONE(0,"None"), PWM(1, "PWM"), IGNITION(2,"Ignition");

    int code;
    String label;

    OutputMode(int code, String label) {

        this.code = code;
        this.label = label;
    }

    public static OutputMode fromCode(int code) {

        OutputMode mode = NONE;
        for (OutputMode modeVal : OutputMode.values()) {
            if (modeVal.code == code) {
                mode = modeVal;
                break;
            }
        }
        return mode;
    }
}
