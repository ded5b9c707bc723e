package com.lordara.util;

public final class NetworkUtils {

    /** A DhcpInfo address: the first octet is in the low byte. */
    public static String intToIp(int address) {
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >>> 24) & 0xFF);
    }
}
