package com.lordara.connection;

/**
 * The controller's idle mode, byte 8 of a program list response: 0 default, 1 off.
 */
public enum IdleMode {
	IDLE_MODE_UNKNOWN,
	IDLE_MODE_DEFAULT,
	IDLE_MODE_OFF;

	public static IdleMode fromCode(byte code) {
		switch (code) {
		case 0:
			return IDLE_MODE_DEFAULT;
		case 1:
			return IDLE_MODE_OFF;
		default:
			return IDLE_MODE_UNKNOWN;
		}
	}
}
