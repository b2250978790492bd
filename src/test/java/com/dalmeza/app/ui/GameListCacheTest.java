/*
 * Robolectric tests for the local cache of the recommend list's first page, kept through
 * CacheFileStore as a timestamp joined to the raw response. A fresh entry is shown without asking
 * the server for page 1, while paging still continues from page 2. An unparseable response changes
 * neither the list nor the cache. An entry older than twelve hours is still read, but the server's
 * page 1 replaces it and is written back with a new timestamp.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GameInfo;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * 列表第一页的本地缓存(CacheFileStore): 12小时内直接显示缓存，过期后先显示缓存再向服务器刷新
 */
@RunWith(RobolectricTestRunner.class)
public class GameListCacheTest {
	/**
	 * One cached game on page 1, so any second or third game has to come from the server.
	 */
	static final String CACHED = "{pages:{page_num:1},games:[{game_id:'9001',name:'缓存里的游戏',size:1024,downnum:1,scorenum:0,totalscore:0}]}";

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
		// The cache lives on external storage, so the storage is reported as mounted before any
		// read or write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void freshCacheIsShownWithoutAskingForPageOne() {
		CacheFileStore.writeEntry("123981802", CACHED);
		GameTypeFragment list = RecommendFragmentTest.recommendPage(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
		// The name is checked right after setup without a wait, so the cached entry must already
		// be on screen.
		assertEquals("缓存里的游戏", ((GameInfo) list.games.get(0)).name);
		// 滚到底仍从第2页接着加载
		RecommendFragmentTest.scrollToEnd(list.listView);
		UiWait.until(() -> list.games.size() == 3);
		RecommendFragmentTest.scrollToEnd(list.listView);
		UiWait.until(() -> ShadowToast.showedToast("没有数据了"));
		assertEquals("缓存里的游戏", ((GameInfo) list.games.get(0)).name);
		// Loading later pages leaves the stored first page unchanged.
		assertEquals(CACHED, CacheFileStore.readEntry("123981802").data);
		// 解析不了的回答不进缓存, 也不清空列表
		int shown = list.games.size();
		// The callback is driven directly with an HTML body that cannot be parsed as the expected
		// response.
		new GameTypeRequestCallback(list).onSuccess(new ResponseInfo<String>("<html>502 Bad Gateway</html>"));
		assertEquals(shown, list.games.size());
		assertEquals(CACHED, CacheFileStore.readEntry("123981802").data);
	}

	@Test
	public void cacheOlderThanTwelveHoursIsRefreshed() throws Exception {
		long now = System.currentTimeMillis();
		// Expiry falls between 11 and 13 hours. A timestamp of 0 counts as expired.
		assertFalse(CacheFileStore.isExpired(now - 11 * 3600 * 1000L));
		assertTrue(CacheFileStore.isExpired(now - 13 * 3600 * 1000L));
		assertTrue(CacheFileStore.isExpired(0));
		File dir = new File(Environment.getExternalStorageDirectory(), "dalmeza");
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, "123981802.data"))) {
			// Writes the file by hand in the stored layout of milliseconds, a "|" and the response
			// body, dated 13 hours back.
			out.write((now - 13 * 3600 * 1000L) + "|" + CACHED);
		}
		GameTypeFragment list = RecommendFragmentTest.recommendPage(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
		UiWait.until(() -> "三国战记".equals(((GameInfo) list.games.get(0)).name));
		// A time of at least now shows the entry was rewritten from the server's answer and not
		// kept from the stale file.
		assertTrue(CacheFileStore.readEntry("123981802").time >= now);
		assertTrue(CacheFileStore.readEntry("123981802").data.contains("三国战记"));
	}
}
