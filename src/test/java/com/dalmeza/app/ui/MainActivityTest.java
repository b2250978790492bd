/*
 * Exercises the main screen under Robolectric. The checks cover tab switching, the sliding user
 * menu and back-key handling, and registration of the download-count receiver across lifecycle
 * changes. They also follow one download from the home list through pause, resume on the detail
 * screen, and completion. Each test builds its own MainActivity after setUp starts StandInServer,
 * resets UiWait and marks external storage as mounted so downloads have a place to go. homeList is
 * shared with other tests to reach the game list inside the recommend tab's home page.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.receiver.DownloadCountReceiver;
import com.lidroid.xutils.http.HttpHandler;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 主界面: 五个底部标签, 侧滑菜单与返回键, 下载数接收器; 从列表行和详情下载游戏(开始、暂停、继续、完成)及通知和角标
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void tabsSwitchPagesMenuShowsUserCentreAndBackClosesItThenAsksToExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTypeFragment home = homeList(main);
		UiWait.until(() -> home.games.size() > 0);
		assertEquals("三国战记", ((GameInfo) home.games.get(0)).name);
		int[] tabs = { R.id.rb_recommend, R.id.rb_game, R.id.rb_news, R.id.rb_bbs, R.id.rb_manage };
		String[] tags = { "recommend", "game", "news", "bbs", "manage" };
		// Tabs are clicked from last to first. After each click, exactly the clicked tag's
		// fragment must be visible and the other four hidden or never added; the null check covers
		// pages not created yet.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// 不处理主线程消息: 资讯页推荐位的滑动动画会一直重发自己
			main.getSupportFragmentManager().executePendingTransactions();
			for (int j = 0; j < tabs.length; j++) {
				Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
				assertEquals(tags[j], i == j, page != null && page.isVisible());
			}
		}

		main.findViewById(R.id.iv_leftside).performClick();
		// The left icon opens the sliding menu held in AgentApp, whose content is the fragment
		// tagged slidingmenu placed inside menu_frame.
		assertTrue(AgentApp.slidingMenu.isMenuShowing());
		View userCentre = main.getSupportFragmentManager().findFragmentByTag("slidingmenu").getView();
		assertSame(main.findViewById(R.id.menu_frame), userCentre.getParent());
		assertTrue(userCentre.findViewById(R.id.rl_setting_icon).isShown());
		// The first back press only closes the menu and shows no toast. The second, with the menu
		// closed, shows the exit prompt but leaves the activity running.
		pressBack(main);
		assertFalse(AgentApp.slidingMenu.isMenuShowing());
		assertNull(ShadowToast.getLatestToast());
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** 回到主界面时仍只有一个下载数接收器, 关闭后一个不剩 */
	@Test
	public void returningToTheScreenKeepsOneCountReceiver() {
		// Restart and start run the visible half of the lifecycle a second time, so registration
		// happens again. Checking after destroy requires that every registration was matched by an
		// unregister.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver instanceof DownloadCountReceiver));
	}

	/** 列表行的按钮开始并暂停下载, 详情页的按钮继续, 下完后打开安装 */
	@Test
	public void downloadStartsFromTheListPausesAndResumesFromTheDetailThenInstalls() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTypeFragment home = homeList(main);
		UiWait.until(() -> home.games.size() > 0);
		GameInfo game = (GameInfo) home.games.get(0);
		// The adapter builds a fresh row for position 0, and its control button is clicked
		// directly to start and then pause the first listed game.
		TextView button = (TextView) home.adapter.getView(0, null, home.listView).findViewById(R.id.tv_control);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		assertEquals("暂停", button.getText().toString());
		assertEquals(HttpHandler.State.STARTED, AgentApp.downloadManager.getState(game.id));
		button.performClick();
		assertEquals("继续", button.getText().toString());
		// The always-true wait lets queued work run before the manager's state is read as STOPPED.
		UiWait.until(() -> true);
		assertEquals(HttpHandler.State.STOPPED, AgentApp.downloadManager.getState(game.id));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries the count of running tasks, and tapping it returns to
		// MainActivity; countView shows the same count of one.
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("1个任务正在下载", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("1", main.countView.getText().toString());

		// Position 1 opens the detail of the paused game, whose button must show the resume label
		// carried over from the list.
		home.listView.performItemClick(null, 1, 1);
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView detailButton = (TextView) detail.findViewById(R.id.tv_down1);
		assertEquals("继续", detailButton.getText().toString());
		detailButton.performClick();
		assertEquals("暂停", detailButton.getText().toString());
		// Completion shows as the manager no longer holding the game id. The install intent is
		// then started from the main screen, the notification is cleared and the badge hidden.
		UiWait.until(() -> AgentApp.downloadManager.contains(game.id) == null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("com.example.threekingdoms.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(View.INVISIBLE, main.countView.getVisibility());
	}

	/** 推荐标签第一页(精选)里的游戏列表 */
	static GameTypeFragment homeList(MainActivity main) {
		// Walks the recommend tab's child pages for the HomeFragment and returns its list from
		// fl_home_list; an AssertionError means no such page exists.
		Fragment recommend = main.getSupportFragmentManager().findFragmentByTag("recommend");
		for (Fragment page : recommend.getChildFragmentManager().getFragments()) {
			if (page instanceof HomeFragment) {
				return (GameTypeFragment) page.getChildFragmentManager().findFragmentById(R.id.fl_home_list);
			}
		}
		throw new AssertionError("no home page");
	}

	private static void pressBack(MainActivity main) {
		// Sends a full down and up pair so the key is handled as one complete press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
