/*
 * Exercises the news tab under Robolectric. openNews opens it from a fresh main screen and waits
 * until the all page has its four articles and banner items. page and pager read the twelve
 * category pages through the tab pager's adapter. One test then covers a failed load-more on the
 * all page, the syncing between tabs and pager, loading more on a short category, the article
 * screen's loading state, and an empty category's footer.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
 * 资讯页: 十二个分类标签与翻页同步, 全部页的推荐位和文章列表, 分类页的文章, 分页, 文章详情及其加载状态
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	/** 打开主界面的资讯标签, 等全部页的文章和推荐位加载好 */
	static NewsFragment openNews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		UiWait.untilStepping(() -> main.getSupportFragmentManager().findFragmentByTag("news") != null);
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("news");
		NewsListFragment all = (NewsListFragment) page(news, 0);
		// advertItems is checked for non-null as well as the article count, so the banner data has
		// arrived too.
		UiWait.untilStepping(() -> all.newsItems.size() == 4 && all.advertItems != null);
		return news;
	}

	static Object page(NewsFragment news, int index) {
		return ((TabPagerAdapter) pager(news).getAdapter()).getItem(index);
	}

	private static ViewPager pager(NewsFragment news) {
		return (ViewPager) news.getView().findViewById(R.id.vp_game_list);
	}

	@Test
	public void newsTabShowsBannerArticlesAndCategoriesAndOpensAnArticle() {
		NewsFragment news = openNews();
		ViewPager pager = pager(news);
		assertEquals(12, pager.getAdapter().getCount());
		NewsListFragment all = (NewsListFragment) page(news, 0);
		assertEquals(3, all.advertItems.size());
		assertEquals("星际远征新手攻略", ((NewsInfo) all.newsItems.get(0)).name);
		// 第2页没拿到: 表尾回到"更多", 下次仍请求第2页
		all.pageIndex++;
		new NewsListMoreCallback(all).onFailure(null, "连接超时");
		assertEquals("更多", all.tipsText.getText().toString());
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
		// The next footer refresh still fetches page 2 and takes the list from 4 to 6; the one
		// after that finds no more.
		all.onFooterRefresh();
		UiWait.untilStepping(() -> all.newsItems.size() == 6);
		all.onFooterRefresh();
		UiWait.untilStepping(() -> "没有数据了".equals(all.tipsText.getText().toString()));

		// 标签和翻页互相跟随
		news.getView().findViewById(R.id.rb_evaluating).performClick();
		// Tapping the evaluating tab moves the pager to item 5. Setting the pager to 11 and back
		// to 5 must check the matching tab each time.
		assertEquals(5, pager.getCurrentItem());
		GameHowtoFragment evaluating = (GameHowtoFragment) page(news, 5);
		UiWait.untilStepping(() -> evaluating.items.size() == 1);
		assertEquals("极速狂飙评测", ((NewsInfo) evaluating.items.get(0)).name);
		pager.setCurrentItem(11);
		assertTrue(((RadioButton) news.getView().findViewById(R.id.rb_clutter)).isChecked());
		pager.setCurrentItem(5);
		UiWait.untilStepping(() -> true);
		assertTrue(((RadioButton) news.getView().findViewById(R.id.rb_evaluating)).isChecked());
		// Loading more on a category with a single article reports no data and leaves the list at
		// one.
		evaluating.onLoadMore();
		UiWait.untilStepping(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, evaluating.items.size());

		evaluating.listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(news.getActivity()).getNextStartedActivity();
		NewsShowActivity show = Robolectric.buildActivity(NewsShowActivity.class, intent).setup().get();
		assertEquals("http://www.gamehub.example/wap/article/3003?display=m", shadowOf(show.webView).getLastLoadedUrl());
		// The chrome client is driven by hand. At 30 percent the loading view covers the page; at
		// 100 it is hidden and the page is shown.
		shadowOf(show.webView).getWebChromeClient().onProgressChanged(show.webView, 30);
		assertEquals(View.VISIBLE, show.loadingView.getVisibility());
		assertEquals(View.INVISIBLE, show.webView.getVisibility());
		shadowOf(show.webView).getWebChromeClient().onProgressChanged(show.webView, 100);
		assertEquals(View.INVISIBLE, show.loadingView.getVisibility());
		assertEquals(View.VISIBLE, show.webView.getVisibility());

		// 没有文章的分类像读完的分类一样收起表尾的加载中
		news.getView().findViewById(R.id.rb_business).performClick();
		GameHowtoFragment business = (GameHowtoFragment) page(news, 2);
		UiWait.untilStepping(() -> business.loadingText.getVisibility() == View.INVISIBLE);
		assertEquals(0, business.items.size());
		ListView list = business.listView;
		// The footer is the adapter's last item; its first child being GONE means the loading
		// indicator is collapsed.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
	}
}
