package com.lordara.connection;

/**
 * The lighting network the phone is on: the DHCP DNS address and the SSID (quoted, as Android gives it).
 */
final class WifiNetwork {
	String dnsAddress;
	String ssid;
}
