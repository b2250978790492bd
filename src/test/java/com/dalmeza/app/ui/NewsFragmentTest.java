package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.adapter.TabPagerAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.NewsInfo;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 资讯页: 十二个分类标签与翻页同步, 全部页的推荐位和文章列表, 分类页的文章, 分页, 文章详情
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		AgentApp.user = null;
	}

	@Test
	public void newsTabShowsBannerArticlesAndCategoriesAndOpensAnArticle() {
		// 不显示窗口: Robolectric 的时钟在处理消息时不走，已布局的推荐位画廊的滑动动画会一直重发自己
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		main.findViewById(R.id.rb_news).performClick();
		UiWait.until(() -> true);
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("news");
		ViewPager pager = (ViewPager) news.getView().findViewById(R.id.vp_game_list);
		assertEquals(12, pager.getAdapter().getCount());
		GameListFragment2 all = (GameListFragment2) page(news, 0);
		UiWait.until(() -> all.newsItems.size() == 4 && all.advertItems != null);
		assertEquals(3, all.advertItems.size());
		all.onFooterRefresh();
		UiWait.until(() -> all.newsItems.size() == 6);
		all.onFooterRefresh();
		UiWait.until(() -> "没有数据了".equals(all.tipsText.getText().toString()));

		news.getView().findViewById(R.id.rb_evaluating).performClick();
		assertEquals(5, pager.getCurrentItem());
		pager.setCurrentItem(11);
		assertTrue(((RadioButton) news.getView().findViewById(R.id.rb_clutter)).isChecked());
		pager.setCurrentItem(5);
		assertTrue(((RadioButton) news.getView().findViewById(R.id.rb_evaluating)).isChecked());
		GameHowtoFragment evaluating = (GameHowtoFragment) page(news, 5);
		UiWait.until(() -> evaluating.items.size() == 1);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		assertEquals("极速狂飙评测", ((NewsInfo) evaluating.items.get(0)).name);
		evaluating.listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		NewsShowActivity show = Robolectric.buildActivity(NewsShowActivity.class, intent).setup().get();
		assertEquals("http://www.gamehub.example/wap/article/3003?display=m", shadowOf(show.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, show.loadingView.getVisibility());
		shadowOf(show.webView).getWebChromeClient().onProgressChanged(show.webView, 100);
		assertEquals(View.INVISIBLE, show.loadingView.getVisibility());
		assertEquals(View.VISIBLE, show.webView.getVisibility());
	}

	private static Fragment page(NewsFragment news, int index) {
		return ((ViewPager) news.getView().findViewById(R.id.vp_game_list)).getAdapter() instanceof TabPagerAdapter
				? ((TabPagerAdapter) ((ViewPager) news.getView().findViewById(R.id.vp_game_list)).getAdapter()).getItem(index) : null;
	}
}
