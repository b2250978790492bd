/*
 * Robolectric tests for the game detail page. They check its header fields, the screenshot strip,
 * the full-screen viewer, tab switching, the share chooser, and the forum WebView with its back,
 * forward and reload buttons. They also check that a recreated activity keeps the same game in
 * every page, that collecting needs a login, and that a collected game shows under "My
 * favourites". open and login are static so the comment and gift tests can reuse them.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 游戏详情: 信息、截图浏览、分页标签、分享、论坛, 重建后的分页, 收藏与我的收藏, 星级的算法
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		AgentApp.user = null;
		// AgentApp.downloadManager is static. It is set from the test application before any
		// detail page opens, so every test begins with one.
		AgentApp.downloadManager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
	}

	/** 打开游戏详情(推荐位只带 gameid)并等它加载完 */
	static GameDetailActivity open(String gameId) {
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("gameid", gameId)).setup().get();
		// fragments stays null until the detail page has set up its pages. Returning only after
		// that lets callers use the tabs and pages at once.
		UiWait.until(() -> detail.fragments != null);
		return detail;
	}

	static UserInfo login() {
		// The modulo keeps the uid below one billion. For example, a nanoTime of 12345678901234
		// gives uid 678901234, so the user becomes "u678901234" with token "token678901234".
		long uid = System.nanoTime() % 1000000000L;
		AgentApp.user = new UserInfo("u" + uid, BigInteger.valueOf(uid), "token" + uid, 0, "", "0.00");
		return AgentApp.user;
	}

	@Test
	public void detailShowsTheGameAndItsScreenshotsTabsShareAndForum() {
		GameDetailActivity detail = open("1001");
		assertEquals("星际远征", detail.nameText.getText().toString());
		assertEquals("角色扮演", detail.categoryText.getText().toString());
		assertEquals("50.00M", detail.sizeText.getText().toString());
		assertEquals("12850", detail.downloadNumText.getText().toString());
		assertEquals(4.5f, detail.ratingBar.getRating(), 0f);

		// 截图并排显示; 点第一张全屏打开, 滑到第二张, 返回后截图条停在第二张
		assertEquals(2, detail.imageGrid.getAdapter().getCount());
		// Robolectric does not lay out views by itself. Measuring and laying out the decor view at
		// an exact 480 by 800 gives the screenshot strip real widths to check.
		View root = detail.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Each of the two screenshots takes itemWidth plus 8 of spacing. If itemWidth were 200,
		// the strip would be 416 wide and the second child would end at 408.
		assertEquals((detail.itemWidth + 8) * 2, detail.imageGrid.getWidth());
		assertEquals(detail.imageGrid.getWidth() - 8, detail.imageGrid.getChildAt(1).getRight());
		detail.imageGrid.performItemClick(null, 0, 0);
		Intent images = shadowOf(detail).getNextStartedActivity();
		assertEquals(2, images.getStringArrayExtra("images").length);
		ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, images).setup().get();
		ViewGroup dots = (ViewGroup) show.findViewById(R.id.ll_point);
		assertEquals(2, dots.getChildCount());
		((Gallery) show.findViewById(R.id.gl_image_show)).setSelection(1);
		UiWait.until(() -> shadowOf(show).getResultIntent() != null && shadowOf(show).getResultIntent().getIntExtra("index", -1) == 1);
		assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Feeding the viewer's result back to the detail page is what moves the strip's selection
		// to the picture last seen.
		shadowOf(detail).receiveResult(images, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		assertEquals(1, detail.imageGrid.getSelectedItemPosition());

		// The radio buttons map in order to pager pages 0, 1 and 2, and they can be clicked in any
		// order.
		detail.findViewById(R.id.rb_strategy).performClick();
		assertEquals(1, detail.viewPager.getCurrentItem());
		detail.findViewById(R.id.rb_gifts).performClick();
		assertEquals(2, detail.viewPager.getCurrentItem());
		detail.findViewById(R.id.rb_baseinfo).performClick();
		assertEquals(0, detail.viewPager.getCurrentItem());

		detail.findViewById(R.id.iv_game_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a system chooser, so the actual share text sits in the intent
		// wrapped inside it. The text must name the game and end with the game's page link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(".*星际远征.*http://m.leerle.example/game/starquest"));

		detail.findViewById(R.id.iv_game_bbs).performClick();
		Intent forum = shadowOf(detail).getNextStartedActivity();
		GameBBSActivity bbs = Robolectric.buildActivity(GameBBSActivity.class, forum).setup().get();
		// The forum page loads a URL carrying this game's id, 1001, and type 0.
		assertEquals("https://passport.leerle.example/api/go_bbs?app_id=YOUR_APP_ID&game_id=1001&type=0", shadowOf(bbs.webView).getLastLoadedUrl());
		// 论坛里点了一个链接: 后退、前进、刷新, 退到第一页再后退就关闭
		shadowOf(bbs.webView).pushEntryToHistory("https://passport.leerle.example/api/go_bbs?app_id=YOUR_APP_ID&game_id=1001&type=0");
		shadowOf(bbs.webView).pushEntryToHistory("http://passport.leerle.example/bbs/thread/1");
		bbs.findViewById(R.id.iv_back).performClick();
		assertEquals(1, shadowOf(bbs.webView).getGoBackInvocations());
		bbs.findViewById(R.id.iv_forward).performClick();
		assertEquals(1, shadowOf(bbs.webView).getGoForwardInvocations());
		bbs.findViewById(R.id.iv_reload).performClick();
		assertEquals(1, shadowOf(bbs.webView).getReloadInvocations());
		// The first back after the reload returns to the first page. The second back finds no
		// earlier page, so the activity finishes.
		bbs.findViewById(R.id.iv_back).performClick();
		bbs.findViewById(R.id.iv_back).performClick();
		assertTrue(bbs.isFinishing());
	}

	/** 系统重建详情页(如转屏)后, 各分页仍是这个游戏 */
	@Test
	public void recreatedDetailPagesKeepTheGame() {
		ActivityController<GameDetailActivity> controller = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent().putExtra("gameid", "1001")).setup();
		UiWait.until(() -> controller.get().fragments != null);
		// recreate replaces the activity instance, so the wait runs again on the new one before
		// its restored fragments are read.
		GameDetailActivity detail = controller.recreate().get();
		UiWait.until(() -> detail.fragments != null);
		List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
		GameInfoFragment info = (GameInfoFragment) pages.stream().filter(f -> f instanceof GameInfoFragment).findFirst().get();
		assertEquals(detail.game.description, ((TextView) info.getView().findViewById(R.id.tv_gameinfo)).getText().toString());
		// The strategy page's button has to start its activity with the same game id, which shows
		// the restored fragment still carries game 1001.
		pages.stream().filter(f -> f instanceof StrategyFragment).findFirst().get().getView().findViewById(R.id.btn_news).performClick();
		assertEquals("1001", ((GameInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra("game")).id);
	}

	@Test
	public void collectAsksForLoginThenShowsTheServersAnswer() {
		GameDetailActivity detail = open("1002");
		// While logged out, the collect button only opens LoginActivity. The later click, after
		// login, produces the server's success toast.
		detail.findViewById(R.id.iv_game_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		login();
		detail.findViewById(R.id.iv_game_collect).performClick();
		UiWait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myFavouritesListsTheUsersCollectedGames() throws Exception {
		UserInfo user = login();
		// 应用的收藏只带加密的 data, 替身服务器读不出是谁; 这里用明文的 uid 和 game_id 替这个用户收藏一个游戏
		URL collect = new URL("http://passport.leerle.example/api/add_gamecollect?uid=" + user.uid + "&game_id=1003");
		HttpURLConnection connection = (HttpURLConnection) collect.openConnection();
		// The server must accept the plain-text collect request with a 200 before the list can
		// show the game.
		connection.setRequestMethod("POST");
		assertEquals(200, connection.getResponseCode());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingFragment menu = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("slidingmenu");
		menu.getView().findViewById(R.id.rl_my_collect).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("我的收藏", intent.getStringExtra("title"));
		// The favourites action carries the logged-in uid as a parameter, and that is the only way
		// the list knows whose games to fetch.
		assertEquals(user.uid.toString(), ((ActionInfo) intent.getSerializableExtra("action")).params.get("uid"));
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		// A hidden loading text marks the list load as finished. Exactly one game is expected
		// because only game 1003 was collected.
		UiWait.until(() -> list.loadingText.getVisibility() != View.VISIBLE);
		assertEquals("我的收藏", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(1, list.games.size());
		assertEquals("极速狂飙", ((GameInfo) list.games.get(0)).name);
	}
}
