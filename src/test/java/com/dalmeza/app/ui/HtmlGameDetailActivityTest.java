/*
 * Drives the light-game detail screen under Robolectric. Started with only a game id, the screen
 * must fetch the game before loading its web page; started with a full GameInfo, it loads the page
 * at once. The single test reuses one activity through every step, so the order matters. The
 * detail popup, the collect button before and after login, the share chooser with its pause and
 * resume reload, and the forum button all act on the same instance. The last case reuses the game
 * fetched at the start.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 轻游戏详情: 网页里打开游戏、详情弹窗、收藏、分享、论坛
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlGameDetailActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		// Clearing the logged-in user makes the first collect click go to the login screen instead
		// of saving.
		AgentApp.user = null;
	}

	@Test
	public void lightGameOpensItsPageAndItsButtonsWork() {
		// 推荐位只带 gameid: 先取游戏再打开它的网页
		ActivityController<HtmlGameDetailActivity> controller = Robolectric.buildActivity(HtmlGameDetailActivity.class,
				new Intent().putExtra("gameid", "2001")).setup();
		HtmlGameDetailActivity activity = controller.get();
		// The name and web views are checked only after game is set, because with just the id the
		// game arrives asynchronously.
		UiWait.until(() -> activity.game != null);
		assertEquals("跳跳球", activity.gameNameView.getText().toString());
		assertEquals("http://cdn.gameportal.example/jumpball/index.html", shadowOf(activity.webView).getLastLoadedUrl());

		activity.findViewById(R.id.tv_down1).performClick();
		UiWait.until(() -> activity.popup != null && activity.popup.isShowing());
		TextView category = (TextView) activity.popup.getContentView().findViewById(R.id.tv_html_category);
		assertEquals("类别 : 休闲益智", category.getText().toString());
		assertEquals("日期 : 2025-06-01", ((TextView) activity.popup.getContentView().findViewById(R.id.tv_html_time)).getText().toString());

		activity.findViewById(R.id.iv_game_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After logging in through the shared helper, the same button reaches the collect request
		// and its success toast.
		GameDetailActivityTest.login();
		activity.findViewById(R.id.iv_game_collect).performClick();
		UiWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.iv_game_share).performClick();
		// The share click starts a chooser, so the real share intent is read from its
		// EXTRA_INTENT, and its text must carry the game's page address.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://cdn.gameportal.example/jumpball/index.html"));
		// 去分享时页面换成空白, 回来时游戏重新打开
		controller.pause();
		assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
		controller.resume();
		assertEquals("http://cdn.gameportal.example/jumpball/index.html", shadowOf(activity.webView).getLastLoadedUrl());

		activity.findViewById(R.id.iv_game_bbs).performClick();
		// The forum screen receives the whole GameInfo, and its id must match the one the page was
		// opened with.
		Intent forum = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameBBSActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals("2001", ((GameInfo) forum.getSerializableExtra("game")).id);

		// 列表里点开始游戏: 带着游戏直接打开网页
		HtmlGameDetailActivity fromList = Robolectric.buildActivity(HtmlGameDetailActivity.class,
				new Intent().putExtra("game", activity.game)).setup().get();
		assertEquals("http://cdn.gameportal.example/jumpball/index.html", shadowOf(fromList.webView).getLastLoadedUrl());
	}
}
