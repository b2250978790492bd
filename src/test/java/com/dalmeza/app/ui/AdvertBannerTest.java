/*
 * Exercises the advert galleries on the game and news lists. The light-games page must show three
 * indicator dots and the first caption, and after five seconds of system clock it must move to the
 * next advert. Clicking that advert, a subject link, opens GameListActivity. A hand-built advert
 * list then checks which screen each link type opens, and the news all-page's first advert opens
 * NewsShowActivity. Pages are reached through GameTabFragmentTest's helpers.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ActionInfo;
import com.dalmeza.app.model.NewsInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * 轮播广告: 图片说明、指示点、自动轮换，点击按链接类型打开对应界面(游戏页和资讯全部页)
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertBannerTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		// 缓存写进这个测试自己的外部存储, 不读别的测试留在 /data 下的广告缓存
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AgentApp.user = null;
	}

	@Test
	public void gamesBannerShowsCaptionDotsScrollsAndOpensTheAdvert() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page index 1 of the game tab is the page shown behind rb_new.
		GameTabFragment tab = GameTabFragmentTest.gameTab(main);
		tab.getView().findViewById(R.id.rb_new).performClick();
		GameListFragment light = (GameListFragment) GameTabFragmentTest.page(tab, 1);
		UiWait.untilStepping(() -> light.indicators != null && "星际远征新版本上线".equals(light.advertText.getText().toString()));
		assertEquals(3, light.indicators.length);
		// The focused drawable on dot 0 marks the first advert as the current one.
		assertEquals(R.drawable.page_indicator_focused, shadowOf(light.indicators[0].getBackground()).getCreatedFromResId());

		// 5秒后自动换到下一张
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		// The caption and the focus move together: dot 1 turns focused and dot 0 unfocused.
		UiWait.untilStepping(() -> "轻松一刻专题".equals(light.advertText.getText().toString()));
		assertEquals(R.drawable.page_indicator_focused, shadowOf(light.indicators[1].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator_unfocused, shadowOf(light.indicators[0].getBackground()).getCreatedFromResId());

		// Clicking the selected position opens the advert now on screen, a subject link carried as
		// an ActionInfo whose cid is 502.
		light.advertGallery.performItemClick(null, light.advertGallery.getSelectedItemPosition(), 0);
		Intent topic = shadowOf(main).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("502", ((ActionInfo) topic.getSerializableExtra("action")).params.get("cid"));
	}

	@Test
	public void advertLinkTypeChoosesTheScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameTabFragment tab = GameTabFragmentTest.gameTab(main);
		GameListFragment light = (GameListFragment) GameTabFragmentTest.page(tab, 1);
		UiWait.untilStepping(() -> light.indicators != null);
		// parseLinkList accepts unquoted keys and single quotes. The six adverts cover web,
		// subject, article, game, light game and an empty link, in that order.
		light.adverts = ResponseParser.parseLinkList("[{name:'网页',url:'a.png',href:'http://www.gamehub.example/wap/x'},"
				+ "{name:'专题',url:'b.png',href:'dalmeza://subject?cid=501'},{name:'文章',url:'c.png',href:'dalmeza://article?id=3001'},"
				+ "{name:'游戏',url:'d.png',href:'dalmeza://game?id=1001'},{name:'轻游戏',url:'e.png',href:'dalmeza://qinggame?id=2001'},"
				+ "{name:'无链接',url:'f.png',href:''}]");
		// showAdverts rebinds the gallery, so the clicks below use this list instead of the
		// server's.
		light.showAdverts();
		// 画廊位置按广告个数取余: 第7项就是第1个广告
		Intent web = click(main, light, 6);
		// Because 6 % 6 is 0, position 6 opens the web advert, passing its href as url and its
		// name as title.
		assertEquals(AdvertWebShowActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.gamehub.example/wap/x", web.getStringExtra("url"));
		assertEquals("网页", web.getStringExtra("title"));
		// Position 2 is the article link; only its id is checked, through the NewsInfo extra.
		assertEquals("3001", ((NewsInfo) click(main, light, 2).getSerializableExtra("news")).id);
		Intent game = click(main, light, 3);
		assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("1001", game.getStringExtra("gameid"));
		Intent html = click(main, light, 4);
		assertEquals(HtmlGameDetailActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("2001", html.getStringExtra("gameid"));
		// An empty href starts nothing, so the shadow has no intent to return.
		assertNull(click(main, light, 5));
	}

	@Test
	public void newsBannerOpensAnArticle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_news).performClick();
		// An always-true condition just lets pending work run, so the news fragment exists before
		// it is looked up.
		UiWait.untilStepping(() -> true);
		// page index 0 of the news fragment is its all list.
		NewsListFragment all = (NewsListFragment) GameTabFragmentTest.page(main.getSupportFragmentManager().findFragmentByTag("news"), 0);
		UiWait.untilStepping(() -> all.indicators != null && "星际远征新手攻略".equals(all.advertText.getText().toString()));
		all.advertGallery.performItemClick(null, 0, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsShowActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("3001", ((NewsInfo) article.getSerializableExtra("news")).id);
	}

	private static Intent click(MainActivity main, GameListFragment light, int position) {
		// The cast selects the performItemClick(View, int, long) overload, and position doubles as
		// the id; the result is the consumed intent, or null when nothing started.
		light.advertGallery.performItemClick((View) null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}
}
