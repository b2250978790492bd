/*
 * Checks the settings screen against DownloadSettings. The screen must start from the stored
 * defaults, each box click and spinner pick must land where DownloadSettings reads it, and the
 * back icon must close the screen. A second test drives Robolectric's connectivity shadow to show
 * that, once wi-fi-only is on, canDownloadNow follows the type of the active network.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalmeza.app.UiWait;
import com.dalmeza.app.apk.DownloadSettings;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 设置界面修改下载设置; "仅WiFi下载"的规则
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		UiWait.newProcess();
	}

	@Test
	public void settingsScreenEditsWhatDownloadSettingsReads() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		DownloadSettings settings = DownloadSettings.getInstance(RuntimeEnvironment.getApplication());
		// Defaults on a first start: wi-fi only off, the other three boxes on, spinner at position
		// 2. All five values are joined into one string so a single assert shows them together.
		assertEquals("false true true true 2", screen.wifiDownBox.isChecked() + " " + screen.showImageBox.isChecked() + " "
				+ screen.autoInstallBox.isChecked() + " " + screen.autoDeleteBox.isChecked() + " "
				+ screen.downNumSpinner.getSelectedItemPosition());
		screen.wifiDownBox.performClick();
		screen.showImageBox.performClick();
		screen.autoInstallBox.performClick();
		screen.autoDeleteBox.performClick();
		screen.downNumSpinner.setSelection(0);
		// Runs the work queued on the main looper, such as the spinner's selection callback,
		// before the settings are read back.
		shadowOf(Looper.getMainLooper()).idle();
		// Each click flipped its box, and spinner position 0 is read back as a download count of
		// 1.
		assertEquals("true false false false 1", settings.isWifiDownloadOnly() + " " + settings.isShowImage() + " "
				+ settings.isAutoInstall() + " " + settings.isAutoDeleteFile() + " " + settings.getDownNum());
		// The back icon must finish the screen rather than merely hide it.
		screen.findViewById(R.id.iv_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wifiOnlyDownloadingWaitsForWifi() {
		Context app = RuntimeEnvironment.getApplication();
		DownloadSettings settings = DownloadSettings.getInstance(app);
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// A connected mobile network is active, so while wi-fi only is still off the download is
		// allowed.
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(settings.canDownloadNow());
		// The key is written directly; commit is synchronous, so the next check already sees wi-fi
		// only turned on.
		settings.prefs.edit().putBoolean("wifidown", true).commit();
		// WiFi 开着但没连上, 用的是移动网络
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Refused because the rule looks at the active network's type, not at whether the radio is
		// switched on.
		assertFalse(settings.canDownloadNow());
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(settings.canDownloadNow());
	}
}
