/*
 * Follows the second advert on the news all-page into AdvertWebShowActivity, then checks its title
 * and loaded URL. It also checks that progress reports swap loadingView and webView: below 100 the
 * loading view shows and the page is invisible, at 100 the reverse.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 推荐位的网页链接: 资讯全部页的推荐位打开广告网页, 网页加载时显示加载中
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertWebShowActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void bannersWebLinkOpensItsPageWithLoadingState() {
		// The news tab and its all page are reached through NewsFragmentTest's helpers.
		NewsFragment news = NewsFragmentTest.openNews();
		NewsListFragment all = (NewsListFragment) NewsFragmentTest.page(news, 0);
		// 第二个推荐位是网页链接
		all.advertGallery.performItemClick(null, 1, 1);
		Intent intent = shadowOf(news.getActivity()).getNextStartedActivity();
		assertEquals(AdvertWebShowActivity.class.getName(), intent.getComponent().getClassName());
		AdvertWebShowActivity web = Robolectric.buildActivity(AdvertWebShowActivity.class, intent).setup().get();
		assertEquals("手游市场动态", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://www.gamehub.example/wap/article/3004?display=m", shadowOf(web.webView).getLastLoadedUrl());
		// Progress is fed straight to the registered WebChromeClient, because the shadow WebView
		// never loads a page itself.
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 30);
		assertEquals(View.VISIBLE, web.loadingView.getVisibility());
		assertEquals(View.INVISIBLE, web.webView.getVisibility());
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);
		assertEquals(View.INVISIBLE, web.loadingView.getVisibility());
		assertEquals(View.VISIBLE, web.webView.getVisibility());
	}
}
