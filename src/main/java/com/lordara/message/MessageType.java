/*
 * Assigns each message kind a one-byte type code, and fromCode turns a received byte back into its
 * constant.
 */
package com.lordara.message;

public enum MessageType {
    MESSAGE_ACK(1),
    MESSAGE_GET_MODULE_CHANNELS_RESPONSE(7),
    MESSAGE_GET_MODULE_DEFAULT_COLORS_RESPONSE(11),
    MESSAGE_GET_MODULE_PWM_CONTROL_RESPONSE(12),
    MESSAGE_ENABLE_SHOWMASTER_MODE(14),
    MESSAGE_GET_MODULE_COLOR_CORRECTION_RESPONSE(17),
    MESSAGE_ADD_MODULE(101),
    MESSAGE_GET_MODULE_TYPES(102),
    MESSAGE_GET_MODULE_TYPES_RESPONSE(103),
    MESSAGE_GET_CHANNEL_NAMES(104),
    MESSAGE_GET_CHANNEL_NAMES_RESPONSE(105),
    MESSAGE_INITIATE_DISCOVER_MODULE(106),
    MESSAGE_GET_MODULE_NAMES(107),
    MESSAGE_GET_MODULE_NAMES_RESPONSE(108),
    MESSAGE_SET_MODULE_NAME(109),
    MESSAGE_REMOVE_MODULE(110),
    MESSAGE_SET_CHANNEL_NAME(111),
    MESSAGE_RUN_PROGRAM(112),
    MESSAGE_GET_PROGRAM_LIST(114),
    MESSAGE_GET_PROGRAM_LIST_RESPONSE(115),
    MESSAGE_GET_PROGRAM(116),
    MESSAGE_GET_PROGRAM_RESPONSE(117),
    MESSAGE_STOP_PROGRAM(118),
    MESSAGE_RESET_WIFI(122),
    MESSAGE_SAVE_FOB_PROGRAM(123),
    MESSAGE_GET_FOB_PROGRAM(124),
    MESSAGE_GET_FOB_PROGRAM_RESPONSE(125),
    MESSAGE_PING(200),
    MESSAGE_GET_MODULE_CHANNELS(201),
    MESSAGE_GET_MODULE_DEFAULT_COLORS(203),
    MESSAGE_GET_MODULE_PWM_CONTROL(204),
    MESSAGE_SET_DEFAULT_COLOR(205),
    MESSAGE_SET_DEVICE_CHANNEL(206),
    MESSAGE_SET_MODULE_PWM_CONTROL(207),
    MESSAGE_GET_MODULE_COLOR_CORRECTION(210),
    MESSAGE_SET_COLOR_CORRECTION(211),
    MESSAGE_RESET_OVERCURRENT(212),
    MESSAGE_DISCOVER_FOB(251);

    /**
     * Codes above 127 wrap when stored as a byte, so 200 becomes -56 and 251 becomes -5; all 38
     * codes stay distinct after the cast.
     */
    final byte code;

    private MessageType(int code) {
        this.code = (byte)code;
    }

    /**
     * The comparison is byte to byte, so a raw signed value read from a frame matches directly
     * without converting to 0-255. Unknown codes return null after every constant has been
     * checked.
     */
    public static MessageType fromCode(byte code){
        for (MessageType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
