/*
 * Tests a game's strategy page and the article screens it leads to. The four buttons must open
 * ArticleListActivity with the game and a type code. The last intent is then reused to build
 * article lists: one for a game the server does not know, which must end in a no-data view.
 * Another is used for paging, where a failed next page is rolled back and a later load reports
 * that nothing is left. A row click must open NewsShowActivity on the mobile article URL.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.NewsInfo;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 详情攻略页: 四个按钮打开这个游戏的新闻、活动、攻略、资料列表, 分页与失败的请求, 文章详情
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		AgentApp.user = null;
		// Sets AgentApp.downloadManager before any screen is built.
		AgentApp.downloadManager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void buttonsOpenThisGamesArticleListsAndAnArticleOpensItsPage() {
		GameDetailActivity detail = GameDetailActivityTest.open("1001");
		detail.findViewById(R.id.rb_strategy).performClick();
		// Index 1 of the detail screen's fragment list is the strategy page that the radio button
		// just selected.
		View page = ((StrategyFragment) detail.fragments.get(1)).getView();
		int[] buttons = {R.id.btn_news, R.id.btn_activity, R.id.btn_strategy, R.id.btn_gamedata};
		// Parallel to buttons: news 5, activity 4, strategy 2, game data 6.
		String[] types = {"5", "4", "2", "6"};
		// Holds the last intent after the loop (game data, type 6), which the lists below are
		// built from.
		Intent intent = null;
		for (int i = 0; i < buttons.length; i++) {
			page.findViewById(buttons[i]).performClick();
			intent = shadowOf(detail).getNextStartedActivity();
			assertEquals(ArticleListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getStringExtra("type"));
			assertEquals("1001", ((GameInfo) intent.getSerializableExtra("game")).id);
		}

		// 第一页没拿到(服务器没有这个游戏): 收起加载提示, 显示没有数据
		GameInfo unknown = new GameInfo();
		// A game id that the server has no articles for.
		unknown.id = "9999";
		ArticleListActivity failed = Robolectric.buildActivity(ArticleListActivity.class,
				new Intent(intent).putExtra("game", unknown)).setup().get();
		// The spinner is hidden only once the first request has failed; the no-data view is then
		// expected in its place.
		UiWait.until(() -> failed.loadingView.getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, failed.noDataView.getVisibility());

		ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
		// The list built from the type 6 intent for game 1001 is expected to hold exactly one
		// article.
		UiWait.until(() -> list.newsList.size() == 1);
		// 下一页没拿到: 下次仍请求这一页
		int next = list.page++;
		new ArticleMoreCallback(list).onFailure(null, "连接超时");
		assertEquals(next, list.page);
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
		// The failure leaves the rows already loaded untouched.
		assertEquals("星际远征舰船资料", ((NewsInfo) list.newsList.get(0)).name);
		list.onLoadMore();
		// The retried page comes back empty, which the screen reports with a toast.
		UiWait.until(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

		list.listView.performItemClick(null, 1, 1);
		// The intent started by the row click is passed on to build the article screen, and the
		// test checks which URL its web view loaded.
		NewsShowActivity article = Robolectric.buildActivity(NewsShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("http://www.gamehub.example/wap/article/3005?display=m", shadowOf(article.webView).getLastLoadedUrl());
	}
}
