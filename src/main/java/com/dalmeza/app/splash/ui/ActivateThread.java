/*
 * Reports this install to an activation endpoint on a background thread, then records in the
 * "config" preferences that activation happened, so SplashActivity does not start it again on
 * later launches. The posted form holds an app id, the advertising id and a device identifier. The
 * identifier is the telephony device id when there is one, and otherwise the encoded Wi-Fi MAC
 * address.
 */
package com.dalmeza.app.splash.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dalmeza.app.splash.util.MacEncoder;
import com.dalmeza.sdk.account.util.AdsIdProvider;
import com.dalmeza.sdk.account.util.HttpUtil;

import java.util.HashMap;

final class ActivateThread extends Thread {
	final SplashActivity activity;

	ActivateThread(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Context ctx = activity.context;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("app_id", "YOUR_APP_ID");
			params.put("ads_id", AdsIdProvider.getAdsId(ctx));
			// 获取imei
			TelephonyManager tManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tManager.getDeviceId();
			// A null or empty device id switches to the MAC address, so the "device" field is
			// still filled.
			if (imei == null || "".equals(imei)) {
				// 获取mac地址
				WifiManager wifi = (WifiManager) ctx
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				params.put("device", MacEncoder.encode(mac));
			} else {
				params.put("device", imei);
			}
			HttpUtil.post("https://passport.appstore.example/api/active", params,
					"UTF-8");
			// The flag is written only after post returns without throwing; any exception skips
			// it, so the next launch tries again.
			SharedPreferences preferences = ctx.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putBoolean("active", true);
			mEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
