/*
 * Signs a user in through the static AgentApp.user and opens the forum tab of MainActivity. It
 * then checks BbsFragment's WebView: the loaded URL carries the user's uid and token, its
 * WebViewClient keeps links inside the view, and its WebChromeClient hides loadingText at 100
 * percent.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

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
 * 论坛标签: 登录后带用户的 uid 和 token 打开论坛页, 链接留在页面里, 加载时显示加载中
 */
@RunWith(RobolectricTestRunner.class)
public class BbsFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void forumLoadsWithTheUsersLoginAndKeepsLinksInside() {
		// The user is set before MainActivity is built and the tab opened, so the forum URL is
		// formed from it.
		AgentApp.user = FullGiftsListActivityTest.user();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_bbs).performClick();
		// The fragment appears only after the tab click is processed, so the test waits for its
		// tag.
		UiWait.until(() -> main.getSupportFragmentManager().findFragmentByTag("bbs") != null);
		BbsFragment bbs = (BbsFragment) main.getSupportFragmentManager().findFragmentByTag("bbs");
		// The expected URL is built from the same user object, so any uid or token value satisfies
		// it.
		assertEquals("https://passport.gamehub.example/api/go_bbs?app_id=YOUR_APP_ID&uid=" + AgentApp.user.uid
				+ "&token=" + AgentApp.user.token, shadowOf(bbs.webView).getLastLoadedUrl());
		// 有 WebViewClient 且不拦截: 点到的链接由这个 WebView 自己打开, 不交给浏览器
		WebViewClient client = shadowOf(bbs.webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(bbs.webView, "https://passport.gamehub.example/bbs/thread/1"));
		// At 30 the loading text shows; at 100 it hides and the WebView becomes visible.
		shadowOf(bbs.webView).getWebChromeClient().onProgressChanged(bbs.webView, 30);
		assertEquals(View.VISIBLE, bbs.loadingText.getVisibility());
		shadowOf(bbs.webView).getWebChromeClient().onProgressChanged(bbs.webView, 100);
		assertEquals(View.INVISIBLE, bbs.loadingText.getVisibility());
		assertEquals(View.VISIBLE, bbs.webView.getVisibility());
	}
}
