/*
 * Holds one network controller's identity and connection details, deriving its key bytes, RF
 * bytes, IP address and port from the hex key in the two-argument constructor. The six-argument
 * constructor runs that derivation first, then fills in the stored fields. toString and
 * formatLastBackup render the values for display, and toContentValues produces a database row.
 */
package com.lordara.program;

import android.content.ContentValues;
import android.text.format.DateUtils;

import com.lordara.connection.IdleMode;
import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Network device value class.
 */
public final class Device {
	public Long        id;
	public String      name;
	public String      key;
	private ByteList   keyData;
	public ByteList    rfData;
	public String      ipText;
	public InetAddress ipAddress;
	public int         port;
	public Date        lastBackup;
	public byte        firmwareVersion;
	public String      ssid;
	public IdleMode    idleMode;

	/**
	 * Constructs a new device entry.
	 * @param key device key
	 * @param name device name
	 */
	public Device(String key, String name) {
		this.key               = key;
		this.name              = name;
		this.lastBackup        = null;
		this.firmwareVersion   = 0;
		this.id                = 0L;
		this.ssid              = null;
		this.idleMode          = IdleMode.IDLE_MODE_UNKNOWN;
		this.keyData           = new ByteList();
		// Each pair of hex characters becomes one byte, so the key needs at least eight characters
		// and any after the eighth are ignored; for example "0A1B2C3D" gives 0x0A, 0x1B, 0x2C,
		// 0x3D.
		this.keyData.add((byte) ((Character.digit(this.key.charAt(0), 16) << 4) + (Character.digit(this.key.charAt(1), 16))));
		this.keyData.add((byte) ((Character.digit(this.key.charAt(2), 16) << 4) + (Character.digit(this.key.charAt(3), 16))));
		this.keyData.add((byte) ((Character.digit(this.key.charAt(4), 16) << 4) + (Character.digit(this.key.charAt(5), 16))));
		this.keyData.add((byte) ((Character.digit(this.key.charAt(6), 16) << 4) + (Character.digit(this.key.charAt(7), 16))));

		// calculate RF data
		this.rfData  = new ByteList();
		// The byte casts wrap each result to 8 bits, so the complements and offset sums never
		// exceed one byte.
		this.rfData.add((byte) ~this.keyData.bytes.get(1));
		this.rfData.add((byte) ~this.keyData.bytes.get(3));
		this.rfData.add((byte) (this.keyData.bytes.get(2) + 0x24));
		this.rfData.add((byte) (this.keyData.bytes.get(0) + 0x3A));

		// calculate IP address from key
		this.ipText    = "172.30." + String.valueOf((byte) (this.keyData.bytes.get(3) + 0x41) & 0xff) + "." + String.valueOf((byte) (this.keyData.bytes.get(0) + 0x9F) & 0xff);
		// The lordara.controller.host setting, where it is set, sends to that host instead.
		try {
			// If the lookup throws, ipAddress stays null while ipText still holds the derived
			// text.
			this.ipAddress = InetAddress.getByName(System.getProperty("lordara.controller.host", this.ipText));
		} catch (UnknownHostException e) {
			// the address stays unset
		}

		// calculate port from key
		this.port  = ((byte) (this.keyData.bytes.get(2) + 0x88) & 0xff) << 8;
		// Each offset sum is cut to a byte and masked to 0-255, so the port is high byte times 256
		// plus low byte; for key bytes 0x1B and 0x2C this gives 0xB4 and 0xC0, so the port is
		// 0xB4C0 (46272).
		this.port += (byte) (this.keyData.bytes.get(1) + 0xA5) & 0xff;
	}

	/**
	 * @param id Device ID
	 * @param name Device name
	 * @param key Device key
	 * @param lastBackupTime Last backup time
	 * @param firmwareVersion Firmware version
	 * @param ssid WIFI SSID
	 */
	public Device(Long id, String name, String key, Date lastBackupTime, byte firmwareVersion, String ssid) {
		// The delegated constructor runs first, so all key-derived fields exist before id,
		// firmware version, backup time and SSID overwrite their defaults.
		this(key, name);
		this.id              = id;
		this.firmwareVersion = firmwareVersion;
		this.lastBackup      = lastBackupTime;
		this.ssid            = ssid;
	}

	public final String formatLastBackup() {
		// With no backup it returns the placeholder; otherwise it formats the date, time and year
		// with abbreviations, using the application context.
		return lastBackup == null ? "<Never>" : DateUtils.formatDateTime(NightOwlApplication.getContext(), lastBackup.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
	}
	
	@Override
	public final String toString() {
		// The byte mask prints firmware versions above 127 as unsigned values rather than negative
		// ones.
		return String.format("Name=%s Key=%s IP=%s RF=%s Port=%d FWVer=%d LastBackup=%s SSID=[%s]", name, key, ipText, rfData, (port & 0xFFFF), (firmwareVersion & 0xFF), formatLastBackup(), ssid);
	}

	/**
	 * Only name, key, backup time, firmware version and SSID are written; the address, port and RF
	 * bytes are not stored because the constructor derives them from the key again.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		values.put("name", name);
		values.put("key", key);
		values.put("lastBackup", ViewUtils.toTimestamp(lastBackup));
		// This stores the raw signed byte, unlike toString, which masks it.
		values.put("fwVer", Byte.valueOf(firmwareVersion));
		values.put("ssid", ssid);

		return values;
	}
}
