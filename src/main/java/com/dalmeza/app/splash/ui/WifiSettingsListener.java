/*
 * Handles the network dialog's settings button by opening Wi-Fi settings and finishing the splash,
 * so the app has to be launched again after connecting.
 */
package com.dalmeza.app.splash.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	WifiSettingsListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 跳转系统设置界面
		Intent intent = null;
		// API levels above 10 use the public Wi-Fi settings action; older ones target the settings
		// app's wireless screen component directly.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName(
					"com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
