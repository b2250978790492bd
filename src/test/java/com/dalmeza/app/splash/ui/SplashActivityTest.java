/*
 * Drives SplashActivity under Robolectric through each of its startup paths. These are the version
 * label and the timed hand-off to MainActivity, the no-network dialog, and the update offer that
 * downloads a package, compares its package and signature with the installed app, then installs or
 * discards it. They also cover one-time activation, and the installed-game and pending-update
 * lists that MainActivity's badges later read. Every test first starts StandInServer, calls
 * UiWait.newProcess and mounts external storage. The static helpers nextActivity, start and
 * install are public so other test classes can reuse them; nextActivity is what advances the
 * splash countdown.
 */
package com.dalmeza.app.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.Down;
import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.ui.MainActivity;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.lidroid.xutils.http.ResponseInfo;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * 闪屏: 版本与进入主界面, 无网络对话框, 每天一次的升级检查, 首次激活, 已安装游戏与可更新列表
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		// The server must be running before any SplashActivity is built, because the update offer
		// is produced from a response that arrives after setup.
		StandInServer.start();
		UiWait.newProcess();
		// Mounted storage gives the download a place to land; the update tests write and then
		// inspect the file at Down.getTarget("newVersion").
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void showsVersionThenOpensMainOnRecommend() {
		// setup runs create, start and resume, so the version label is already filled in when the
		// activity is returned.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The label is a prefix with two spaces followed by the installed versionName 1.0; the
		// update tests lower that name to 0.9 to trigger an offer.
		assertEquals("版本:  1.0", ((TextView) splash.findViewById(R.id.tv_appversion)).getText().toString());
		// nextActivity steps the main looper in half-second slices until the countdown has started
		// an activity.
		Intent next = nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Building MainActivity from the exact intent the splash sent shows that this intent alone
		// is enough to land on the recommend tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_recommend)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("recommend").isVisible());
	}

	@Test
	public void withoutNetworkTheDialogOpensWifiSettings() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network is how the shadow reports no connectivity, which makes
		// SplashActivity show its dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用,如果继续,请先设置网络", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Only the negative label is asserted; the positive button is judged by where it leads.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the click run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());
		// Two more seconds of looper time would fire any pending countdown; the null result shows
		// the settings path leaves no later start of MainActivity behind.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** 装的是旧版本 0.9, 替身服务器的 check_ver.txt 给出 1.0 */
	@Test
	public void newerVersionIsOfferedDownloadedAndCheckedOnlyOnceADay() {
		Context app = RuntimeEnvironment.getApplication();
		// Changing the shadow's package info makes the app report 0.9, older than the 1.0 the
		// server lists, so there is an update to offer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog is created once the version response arrives, so the test waits for the field
		// instead of reading it right after setup.
		UiWait.until(() -> splash.dialog != null);
		assertEquals("修复已知问题，优化下载速度", shadowOf(splash.dialog).getMessage().toString());
		// Accepting the offer starts the download and shows progressDialog, which must be the
		// latest dialog once the looper is idle.
		splash.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(splash.progressDialog, ShadowDialog.getLatestDialog());
		// 替身的 APK 没有签名, 与安装的应用不符: 删除文件, 不安装, 进入主界面
		Intent next = nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A max above zero with progress equal to max shows the whole file arrived before it was
		// rejected.
		assertTrue(splash.progressDialog.getMax() > 0);
		assertEquals(splash.progressDialog.getMax(), splash.progressDialog.getProgress());
		assertFalse(splash.progressDialog.isShowing());
		// The rejected archive is deleted rather than kept on storage.
		assertFalse(new File(Down.getTarget("newVersion")).exists());

		// A second launch must not ask again: the countdown still leads to MainActivity while the
		// dialog field stays null.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextActivity(again).getComponent().getClassName());
		assertNull(again.dialog);
	}

	/** 版本按数字逐段比较(1.10 比 1.9 新, 不提示升级); 坏的版本文件也照常进入主界面 */
	@Test
	public void versionFileIsComparedByNumbersAndABadOneStillOpensMain() {
		Context app = RuntimeEnvironment.getApplication();
		// 没有网络时闪屏自己不检查版本, 也不倒计时
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Two bodies. The first is a pipe-separated record whose 1.9 is older than the given 1.10
		// because the second fields compare as numbers (10 > 9). The second is not a record at
		// all. Both must still end in MainActivity.
		for (String file : new String[] { "1.9|5M|http://www.appstore.example/app.apk|旧版本", "服务器出错" }) {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// The callback is called directly with the installed version passed in, so no network
			// round trip is involved. With the network off, the splash's own check cannot
			// interfere, so any start of MainActivity seen afterwards comes from this callback.
			new VersionCheckCallback(splash, "1.10").onSuccess(new ResponseInfo<String>(file));
			// The body doubles as the assertion message, so a failure names the case that broke.
			assertEquals(file, MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
		}
	}

	/** 升级包是本应用、签名与安装的一致: 关闭闪屏, 打开安装界面 */
	@Test
	public void matchingUpdateIsHandedToTheInstaller() {
		Context app = RuntimeEnvironment.getApplication();
		// The same Signature is put on both the installed package and the archive, so the
		// comparison matches.
		Signature key = new Signature("0a1b2c3d");
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.versionName = "0.9";
		installed.signatures = new Signature[] { key };
		// Robolectric 验不了 APK 签名 (v1 读不到清单, v2/v3 要访问 DirectByteBuffer), 由测试告诉包管理器下载的文件是什么
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		// Registering archive info for the download path is what lets the package manager answer
		// for the downloaded file.
		File apk = new File(Down.getTarget("newVersion"));
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		UiWait.until(() -> splash.dialog != null);
		// Unlike the mismatch case, accepting here makes the next started activity the installer
		// intent rather than MainActivity.
		splash.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextActivity(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file is non-empty and is kept, because the installer intent points at it.
		assertTrue(apk.length() > 0);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunActivatesOnce() {
		Context app = RuntimeEnvironment.getApplication();
		// targetSdk 22: 清单里的权限在安装时授予
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A first launch is expected to set active=true in the config preferences through an
		// ActivateThread.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The test also waits until no ActivateThread is alive, so the first activation cannot
		// still be running when the lock below is taken.
		UiWait.until(() -> app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("active", false)
				&& !activating());
		// 拿着 HttpUtil 的锁: 再次激活的线程会停在发请求前, 还活着
		synchronized (HttpUtil.class) {
			// If this launch started another ActivateThread, that thread would still be alive,
			// blocked on the held monitor. assertFalse therefore proves no second activation
			// began.
			Robolectric.buildActivity(SplashActivity.class).setup();
			assertFalse(activating());
		}
	}

	/**
	 * Scans every live thread; a running or blocked ActivateThread counts, a finished one does
	 * not.
	 */
	private static boolean activating() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ActivateThread);
	}

	@Test
	public void packageVersionsFillInstalledAndUpdateListsAndBadges() {
		// The assertions below expect starquest alone to need an update, with 2.1.0 as its new
		// version.
		install("com.example.starquest", "2.0.0", "星际远征");
		install("com.example.speedrace", "3.0", "极速狂飙");
		install("com.example.matchmaster", "1.10", "消除达人"); // 比服务器的 1.2 新
		Robolectric.buildActivity(SplashActivity.class).setup();
		// installedGames is filled after the splash hears back from the server, so the test waits
		// until all three packages are listed.
		UiWait.until(() -> AgentApp.installedGames.size() == 3);
		assertEquals(1, AgentApp.pendingUpdates.size());
		FileInfo update = (FileInfo) AgentApp.pendingUpdates.get(0);
		// Joining the fields with spaces lets one comparison cover name, id, installed version,
		// new version and download URL.
		assertEquals("星际远征 1001 2.0.0 2.1.0 http://www.gameportal.example/game/down/1001/1",
				update.name + " " + update.id + " " + update.ver + " " + update.newVer + " " + update.downUrl);
		// This MainActivity is built without the splash, yet its badge reads 1 from the lists
		// AgentApp holds statically.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView count = (TextView) main.findViewById(R.id.tv_count);
		assertEquals("1", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());
		main.findViewById(R.id.rb_manage).performClick();
		// An always-true condition just gives UiWait one pass, so the tab switch is processed
		// before the manage fragment is looked up.
		UiWait.until(() -> true);
		View manage = main.getSupportFragmentManager().findFragmentByTag("manage").getView();
		assertEquals("1", ((TextView) manage.findViewById(R.id.tv_update_count)).getText().toString());
		assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_update_count).getVisibility());
	}

	/** 让闪屏的倒计时走完, 返回它启动的界面 */
	public static Intent nextActivity(Activity activity) {
		// Each poll advances the looper by 500 ms and only peeks, so getNextStartedActivity below
		// still gets the intent.
		UiWait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 从闪屏启动应用, 返回倒计时后打开的主界面 */
	public static MainActivity start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Chains the real splash hand-off into MainActivity for tests that need the app opened the
		// normal way.
		return Robolectric.buildActivity(MainActivity.class, nextActivity(splash)).setup().get();
	}

	/** 设备上装有这个包 */
	public static void install(String packageName, String version, String label) {
		// Only package name, version name and a non-localized label are set; the label is what
		// appears as the game's name in the update list.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
