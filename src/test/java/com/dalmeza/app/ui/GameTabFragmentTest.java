/*
 * Robolectric tests for the game tab's four pager pages. Hot lists four games. The light-games
 * page expands a short description and starts HtmlGameDetailActivity. A topic opens
 * GameListActivity with its cid. A category opens GameSearchActivity keyed by its name, where a
 * single page of results hides the footer. The static helpers select the tab, fetch a page from
 * TabPagerAdapter, and turn list positions into visible rows.
 */
package com.dalmeza.app.ui;

import static com.dalmeza.app.ui.RecommendFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 游戏页: 热门列表、轻游戏页(看全部简介、开始游戏)、专题打开其游戏列表、分类打开其搜索结果
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@After
	public void tearDown() {
		// Waits for image loads started by the test to finish, so they do not carry over into the
		// next test.
		UiWait.untilImagesLoaded();
	}

	@Test
	public void hotListAndLightGamesPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTabFragment tab = gameTab(main);
		GameTypeFragment hot = (GameTypeFragment) page(tab, 0);
		UiWait.untilStepping(() -> hot.games.size() == 4);
		assertEquals("星际远征", ((GameInfo) hot.games.get(0)).name);

		tab.getView().findViewById(R.id.rb_new).performClick();
		GameListFragment light = (GameListFragment) page(tab, 1);
		UiWait.untilStepping(() -> light.games.size() == 2);
		// 表头行和轮播图在前，第一个游戏在第3行
		View row = row(light.gameList, 2);
		assertEquals("跳跳球", text(row, R.id.tv_game_name));
		assertEquals("简介 : 点一下跳一下，看你能跳多高的轻...", text(row, R.id.tv_description));
		// Before the click the description is cut short with "..."; after it, the full text shows.
		row.findViewById(R.id.cb_html).performClick();
		UiWait.untilStepping(() -> true);
		assertEquals("简介 : 点一下跳一下，看你能跳多高的轻游戏", text(row(light.gameList, 2), R.id.tv_description));
		// The row is fetched again because the list may have rebuilt its children after the
		// description changed.
		row(light.gameList, 2).findViewById(R.id.tv_control).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(HtmlGameDetailActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("2001", ((GameInfo) play.getSerializableExtra("game")).id);
	}

	@Test
	public void topicOpensItsGameList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTabFragment tab = gameTab(main);
		tab.getView().findViewById(R.id.rb_subject).performClick();
		SubjectListFragment topics = (SubjectListFragment) page(tab, 2);
		UiWait.untilStepping(() -> topics.subjects.size() == 2);
		// The click at position 2 must land on the topic titled with cid 502.
		topics.listView.performItemClick(null, 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("轻松一刻", intent.getStringExtra("title"));
		assertEquals("502", ((ActionInfo) intent.getSerializableExtra("action")).params.get("cid"));

		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
		UiWait.untilStepping(() -> list.games.size() == 3);
		assertEquals("跳跳球", ((GameInfo) list.games.get(0)).name);
		assertEquals("轻松一刻", ((android.widget.TextView) list.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void categoryOpensTheGamesOfItsName() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTabFragment tab = gameTab(main);
		tab.getView().findViewById(R.id.rb_class).performClick();
		UiWait.untilStepping(() -> true);
		GridView grid = (GridView) page(tab, 3).getView().findViewById(R.id.gv_category);
		assertEquals("角色扮演", text(grid.getChildAt(0), R.id.tv_category_text));
		// Clicking the third category passes its name as both the title and the search key.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("休闲益智", intent.getStringExtra("title"));
		assertEquals("休闲益智", intent.getStringExtra("key"));

		GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class, intent).setup().get();
		UiWait.untilStepping(() -> search.games.size() == 3);
		UiWait.untilStepping(() -> true);
		ListView list = search.listView;
		// 一页就是全部结果，表尾的"加载中..."收起
		View footer = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		assertEquals("加载中...", ((android.widget.TextView) footer).getText().toString());
		assertEquals(View.GONE, footer.getVisibility());
		list.performItemClick(null, 1, 1);
		assertEquals("1004", ((GameInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("game")).id);
	}

	static View row(ListView list, int position) {
		// Turns an adapter position into a child index by subtracting the first visible position.
		// It only works for rows currently on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static GameTabFragment gameTab(MainActivity main) {
		main.findViewById(R.id.rb_game).performClick();
		UiWait.untilStepping(() -> true);
		// The game tab is looked up by its fragment tag after the radio click has been processed.
		return (GameTabFragment) main.getSupportFragmentManager().findFragmentByTag("game");
	}

	static Fragment page(Fragment tab, int index) {
		// The tests rely on getItem returning the fragment instance that is on screen, since they
		// read its fields and views.
		return ((TabPagerAdapter) ((ViewPager) tab.getView().findViewById(R.id.vp_game_list)).getAdapter()).getItem(index);
	}
}
