/*
 * Exercises the four pages of the manage tab against a main screen reached through the splash
 * helper. setUp installs two games, gives only one a launcher activity, and waits until both are
 * known to AgentApp before switching to the manage tab. The tests then drive rows through the page
 * adapters and confirm dialogs. The update test is one long chain over shared state: the update
 * starts a download, the download finishes into a package, a newer install clears the update, and
 * removing the game leaves the package to install or delete. list and confirm locate pages and
 * accept dialogs for each step.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.adapter.UpdateAdapter;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.receiver.AppReceiverTest;
import com.dalmeza.app.splash.ui.SplashActivityTest;
import com.lidroid.xutils.http.HttpHandler;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * 管理标签的四页: 已安装(打开、卸载), 下载中(暂停、继续、下完安装), 安装包(安装、删除), 更新(下载新版本)
 */
@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest {
	/**
	 * Both fields are set fresh in setUp before every test.
	 */
	private MainActivity main;
	private ManageFragment manage;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		UiWait.newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Two installed games give the installed page two rows. Only starquest gets an activity
		// with a MAIN/LAUNCHER filter, so only its open button can resolve an activity.
		SplashActivityTest.install("com.example.starquest", "2.0.0", "星际远征");
		SplashActivityTest.install("com.example.speedrace", "3.0", "极速狂飙");
		ComponentName launcher = new ComponentName("com.example.starquest", "com.example.starquest.MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		main = SplashActivityTest.start();
		UiWait.until(() -> AgentApp.installedGames.size() == 2);
		// Switching to the manage tab and waiting once creates the ManageFragment and its first
		// page before the tests look them up.
		main.findViewById(R.id.rb_manage).performClick();
		UiWait.until(() -> true);
		manage = (ManageFragment) main.getSupportFragmentManager().findFragmentByTag("manage");
	}

	@Test
	public void installedPageOpensAndUninstallsAGame() {
		ListView list = list(InstalledListFragment.class);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("星际远征 版本: 2.0.0", text(row, R.id.tv_game_name) + " " + text(row, R.id.tv_loading_text));
		row.findViewById(R.id.tv_control).performClick();
		assertEquals("com.example.starquest.MainActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A long press on the first row asks for confirmation. Accepting starts the system
		// uninstall for that package, and the row count drops to one right away without any
		// package broadcast.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm("卸载程序");
		Intent uninstall = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE + " package:com.example.starquest", uninstall.getAction() + " " + uninstall.getDataString());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void updateDownloadsTheNewVersionShownWhileDownloadingThenAsAPackage() {
		// With autodeletefile off, the downloaded package is kept after install so it can appear
		// on the package page later.
		DownloadSettings.getInstance(main).prefs.edit().putBoolean("autodeletefile", false).commit();
		manage.getView().findViewById(R.id.rb_update).performClick();
		ListView updates = list(UpdateFragment.class);
		View row = updates.getAdapter().getView(0, null, updates);
		assertEquals("星际远征 当前: 2.0.0 最新: 2.1.0 新增星域副本", text(row, R.id.tv_game_name) + " " + text(row, R.id.tv_ver_text)
				+ " " + text(row, R.id.tv_newver_text) + " " + text(row, R.id.tv_note));
		// 这一行给没有说明的游戏再用时, 不留上一个游戏的说明
		FileInfo noNote = new FileInfo();
		noNote.name = "消除达人";
		// The row built above for a game with a note is passed back as convertView for a game
		// without one. Any note left over from the reused row would show up here instead of the
		// empty text.
		assertEquals("", text(new UpdateAdapter(main, Arrays.asList(noNote)).getView(0, updates.getAdapter().getView(0, null, updates), updates), R.id.tv_note));
		TextView update = (TextView) row.findViewById(R.id.tv_control);
		update.performClick();
		assertEquals("更新中", update.getText().toString());

		manage.getView().findViewById(R.id.rb_downloading).performClick();
		ListView downloads = list(DownloadListFragment.class);
		// The update started on the update page appears as the only download, already running, so
		// its button offers pause.
		assertEquals(1, downloads.getAdapter().getCount());
		row = downloads.getAdapter().getView(0, null, downloads);
		TextView control = (TextView) row.findViewById(R.id.tv_control);
		assertEquals("星际远征 暂停", text(row, R.id.tv_game_name) + " " + control.getText());
		control.performClick();
		assertEquals("继续", control.getText().toString());
		// The pause is checked in the download manager under id 1001, the entry this update
		// created.
		assertEquals(HttpHandler.State.STOPPED, AgentApp.downloadManager.getState("1001"));
		UiWait.until(() -> true);
		control.performClick();
		assertEquals("暂停", control.getText().toString());
		// Resuming runs the download to its end. The finished package is then offered for install,
		// and the downloading list empties.
		UiWait.until(() -> AgentApp.downloadManager.contains("1001") == null);
		Intent install = shadowOf(main).getNextStartedActivity();
		File apk = new File(install.getData().getPath());
		assertEquals(Intent.ACTION_VIEW + " com.example.starquest.apk", install.getAction() + " " + apk.getName());
		assertEquals(0, downloads.getAdapter().getCount());

		// 新版本装好: 已安装里替换旧版本, 不再待更新, 角标随之消失
		AppReceiverTest.installed("com.example.starquest", "2.1.0");
		UiWait.until(() -> true);
		manage.getView().findViewById(R.id.rb_install).performClick();
		ListView installed = list(InstalledListFragment.class);
		// Two rows remain because the new version replaces the old one rather than adding a row,
		// and the shown version becomes the new one.
		assertEquals(2, installed.getAdapter().getCount());
		assertEquals("版本: 2.1.0", text(installed.getAdapter().getView(0, null, installed), R.id.tv_loading_text));
		assertEquals(0, updates.getAdapter().getCount());
		assertEquals(View.INVISIBLE, manage.updateCount.getVisibility());

		// 用户又卸载了这个游戏
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.starquest");
		manage.getView().findViewById(R.id.rb_packagemanage).performClick();
		ListView packages = list(ApkListFragment.class);
		// With the game removed and autodeletefile off, the downloaded package is the only entry
		// and offers install again.
		assertEquals(1, packages.getAdapter().getCount());
		row = packages.getAdapter().getView(0, null, packages);
		assertEquals("星际远征 下载完成 安装", text(row, R.id.tv_game_name) + " " + text(row, R.id.tv_loading_text) + " "
				+ text(row, R.id.tv_control));
		row.findViewById(R.id.tv_control).performClick();
		assertEquals(apk.getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
		packages.getOnItemLongClickListener().onItemLongClick(packages, row, 0, 0);
		confirm("删除文件");
		// Confirming the delete dialog removes the file from storage as well as its row.
		assertFalse(apk.exists());
		assertEquals(0, packages.getAdapter().getCount());

		// 安装包页已挂上、还没有视图时就被设为可见
		ApkListFragment page = ApkListFragment.newInstance();
		page.onAttach(main);
		// Nothing is asserted: this case passes as long as making the page visible before it has a
		// view throws nothing.
		page.setUserVisibleHint(true);
	}

	private ListView list(Class<? extends Fragment> page) {
		// Finds a page among the manage fragment's children by class. Its view is dereferenced, so
		// the page must already have been shown; a missing page fails with an AssertionError.
		for (Fragment fragment : manage.getChildFragmentManager().getFragments()) {
			if (page.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.lv_game_list);
			}
		}
		throw new AssertionError("no page " + page);
	}

	private static void confirm(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the dialog button before the caller checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
