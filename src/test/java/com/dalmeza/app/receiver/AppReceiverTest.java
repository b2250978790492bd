/*
 * Downloads real packages through the shared download manager, then plays out their installation
 * by handing a PACKAGE_ADDED intent to the receiver the manifest registers. It checks that the
 * installed game is put at the head of AgentApp.installedGames with its name and version. It also
 * checks that the autodeletefile preference alone decides whether the downloaded APK file is
 * removed, and that packages not downloaded here are ignored.
 */
package com.dalmeza.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadInfo;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.splash.ui.SplashActivityTest;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/**
 * 安装完成后: 游戏进入已安装列表, 按设置删除安装包
 */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {
	private Context app;

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// newProcess has just cleared this static field, so it is refilled from DownloadService
		// before any download starts.
		AgentApp.downloadManager = DownloadService.getDownloadManager(app);
	}

	@Test
	public void installedGameJoinsTheInstalledListAndItsApkIsDeletedWhenAutoDeleteIsOn() throws Exception {
		// commit writes the preference synchronously, so the value is in place before the install
		// below is handled.
		DownloadSettings.getInstance(app).prefs.edit().putBoolean("autodeletefile", false).commit();
		File kept = download("1006");
		installed("com.example.landlord", "4.2");
		assertEquals("com.example.landlord 欢乐斗地主 4.2", first());
		assertTrue(kept.exists());

		DownloadSettings.getInstance(app).prefs.edit().putBoolean("autodeletefile", true).commit();
		File deleted = download("1004");
		installed("com.example.matchmaster", "1.2");
		// Index 0 now holds the newer install, which shows that new entries go to the front of the
		// list.
		assertEquals("com.example.matchmaster 消除达人 1.2", first());
		assertFalse(deleted.exists());

		// 不是从这里下载的应用不进列表
		installed("com.example.other", "1.0");
		// Still two: com.example.other was never downloaded, so the receiver left the list
		// unchanged.
		assertEquals(2, AgentApp.installedGames.size());
	}

	private static File download(String id) throws Exception {
		GameInfo game = new GameInfo();
		game.id = id;
		game.downUrl = "http://www.gameportal.example/game/down/" + id + "/1";
		DownloadInfo info = AgentApp.downloadManager.addNewDownload(game, true, true, null);
		// Returns only after the download reports SUCCESS, so the file exists before the install
		// event is sent.
		UiWait.until(() -> info.getState() == HttpHandler.State.SUCCESS);
		return new File(info.getFileSavePath());
	}

	/**
	 * 安装程序装好这个包后系统发出的广播。Robolectric 登记清单里的接收者时只带 action, 不带 package 数据,
	 * 所以 sendBroadcast 送不到它, 这里直接交给清单为这个 action 登记的接收者
	 */
	public static void installed(String packageName, String version) {
		SplashActivityTest.install(packageName, version, packageName);
		Context app = RuntimeEnvironment.getApplication();
		// The package name travels as the intent data, in the package: scheme the platform uses
		// for this broadcast.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added);
		// Fails early if some other receiver for this action is listed first in the manifest.
		assertEquals(AppReceiver.class, receivers.get(0).getClass());
		receivers.get(0).onReceive(app, added);
	}

	private static String first() {
		// The installed list holds FileInfo entries, so the first one is cast to read its package
		// name, name and version.
		FileInfo game = (FileInfo) AgentApp.installedGames.get(0);
		return game.packageName + " " + game.name + " " + game.ver;
	}
}
