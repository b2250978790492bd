/*
 * Reads three device identifiers: ANDROID_ID, the telephony device id and the Wi-Fi MAC address.
 * Each read is wrapped so that a null result and an exception both come back as an empty string.
 */
package com.dalmeza.sdk.account.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识: 广告标识、设备号(IMEI)、MAC地址; 设备拒绝提供时返回""
 */
public final class AdsIdProvider {

	public static String getAdsId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		try {
			// getDeviceId needs the READ_PHONE_STATE permission. Without it, the SecurityException
			// is caught below.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
