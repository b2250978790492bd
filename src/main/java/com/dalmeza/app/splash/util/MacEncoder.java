/*
 * A single static call; mac.getBytes() uses the platform default charset, and a null mac throws
 * NullPointerException.
 */
package com.dalmeza.app.splash.util;

import com.dalmeza.sdk.account.util.HexUtils;

/**
 * Turns the Wi-Fi MAC address into the device id ActivateThread sends when there is no IMEI: the
 * hex of its characters, e.g. "02:00" gives "30323a3030".
 */
public final class MacEncoder {

	public static String encode(String mac) {
		return HexUtils.toHexString(mac.getBytes());
	}
}
