/*
 * Exercises search from the main screen's search box. A keyword is typed into the opened search
 * screen, results load until none remain, and one result opens its game. A second keyword with no
 * matches must replace the old results and show the empty view without a toast.
 */
package com.dalmeza.app.ui;

import static com.dalmeza.app.ui.RecommendFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * 搜索: 主界面的搜索框打开搜索页，关键字查出游戏，滚到底加载到没有数据，点击打开游戏
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void keywordFindsGamesToTheLastPageAndOpensOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.et_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_keyword)).setText(" 休闲益智 ");
		search.findViewById(R.id.btn_search).performClick();
		UiWait.until(() -> search.results.size() == 3);
		assertEquals("消除达人", text(search.listView.getChildAt(1), R.id.tv_game_name));
		RecommendFragmentTest.scrollToEnd(search.listView);
		UiWait.until(() -> ShadowToast.showedToast("没有数据了"));
		assertEquals(3, search.results.size());
		search.listView.performItemClick(null, 2, 2);
		assertEquals("2001", ((GameInfo) shadowOf(search).getNextStartedActivity().getSerializableExtra("game")).id);

		// 新的关键字替换结果，从第1页查起，查不到时只显示提示
		ShadowToast.reset();
		((EditText) search.findViewById(R.id.et_keyword)).setText("不存在的游戏");
		search.findViewById(R.id.btn_search).performClick();
		UiWait.until(() -> search.results.isEmpty());
		UiWait.until(() -> true);
		// A new search starts again at page 1, so after that one empty request the counter stands
		// at 2. No toast is shown, only the empty view, with loading hidden.
		assertEquals(2, search.page);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, search.emptyView.getVisibility());
		assertEquals(View.INVISIBLE, search.loadingView.getVisibility());
	}
}
