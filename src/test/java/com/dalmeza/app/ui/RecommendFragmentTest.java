/*
 * Exercises the recommend tab's four pages, each a GameTypeFragment. On the selection page the
 * list is nested inside a HomeFragment; recommendPage hides that difference. The first test loads
 * the selection page across its pages until no data remains, recovers from a failed page load, and
 * opens both an ordinary game and a light game. It then checks the four entry buttons. scrollToEnd
 * and text are shared with the search test.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 推荐页: 精选/最新/热门/必玩的游戏列表、翻到最后一页、打开游戏，精选页的四个入口
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void selectionListsAllPagesAndOpensGamesAndEntries() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTypeFragment list = recommendPage(main, 0);
		UiWait.until(() -> list.games.size() == 4);
		View row = list.listView.getChildAt(1);
		assertEquals("三国战记", text(row, R.id.tv_game_name));
		assertEquals("策略塔防", text(row, R.id.tv_game_category));
		assertEquals("80.00M", text(row, R.id.tv_game_size));
		assertEquals("9320", text(row, R.id.tv_game_downnum));
		// 第2页没拿到: 提示网络错误, 下次滚到底仍请求第2页
		list.page++;
		new GameTypePageCallback(list).onFailure(null, "连接超时");
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
		// 每页4个，共6个: 滚到底接上第2页，再滚到底时第3页超过 page_num，加载结束
		scrollToEnd(list.listView);
		UiWait.until(() -> list.games.size() == 6);
		scrollToEnd(list.listView);
		UiWait.until(() -> ShadowToast.showedToast("没有数据了"));
		assertEquals(6, list.games.size());

		// Clicking that row's position opens the ordinary detail with the whole GameInfo of game
		// 1002.
		list.listView.performItemClick(row, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((GameInfo) detail.getSerializableExtra("game")).id);
		// 轻游戏的按钮是"开始游戏"，打开轻游戏详情
		View light = GameTabFragmentTest.row(list.listView, 5);
		assertEquals("开始游戏", text(light, R.id.tv_control));
		light.findViewById(R.id.tv_control).performClick();
		Intent html = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlGameDetailActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("2002", ((GameInfo) html.getSerializableExtra("game")).id);

		int[] entries = { R.id.tv_gift_center, R.id.tv_activitys, R.id.tv_open_servers, R.id.tv_open_tests };
		Class<?>[] screens = { FullGiftsListActivity.class, ActivitysListActivity.class, OpenServersActivity.class, OpenTestActivity.class };
		// Each of the four entries is clicked in order and must start the screen at the same
		// index.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void otherPagesListTheirOwnGames() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_new_top).performClick();
		GameTypeFragment newest = recommendPage(main, 1);
		UiWait.until(() -> newest.games.size() == 4);
		assertEquals("神枪手", ((GameInfo) newest.games.get(0)).name);
		main.findViewById(R.id.rb_mustplay_top).performClick();
		GameTypeFragment mustPlay = recommendPage(main, 3);
		UiWait.until(() -> mustPlay.games.size() == 3);
		assertEquals("跳跳球", ((GameInfo) mustPlay.games.get(2)).name);
	}

	static GameTypeFragment recommendPage(MainActivity main, int index) {
		RecommendFragment recommend = (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag("recommend");
		Object page = GameTabFragmentTest.page(recommend, index);
		// The selection page wraps its list in a HomeFragment, so the list is that page's first
		// child fragment; other pages are the list itself.
		return page instanceof HomeFragment
				? (GameTypeFragment) ((HomeFragment) page).getChildFragmentManager().getFragments().get(0)
				: (GameTypeFragment) page;
	}

	static void scrollToEnd(ListView list) {
		// 表尾不能选中，选最后一个游戏
		list.setSelection(list.getCount() - 2);
		// The always-true wait lets the scroll's handling run before the caller waits for its
		// result.
		UiWait.until(() -> true);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
