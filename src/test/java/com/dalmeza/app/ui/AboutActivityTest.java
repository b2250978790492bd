/*
 * Checks MainActivity's sliding menu with nobody signed in. The share row must start a chooser
 * that wraps a plain-text send ending with the download address. The about row must open
 * AboutActivity, whose back button finishes it.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
 * 关于: 从用户中心打开, 返回关闭; 用户中心的分享发出选择分享方式的 Intent
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		// Clearing the static user stops a login left by another test class from changing the
		// menu.
		AgentApp.user = null;
	}

	@Test
	public void userCentreOpensAboutAndSharesTheDownloadAddress() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View menu = main.getSupportFragmentManager().findFragmentByTag("slidingmenu").getView();
		menu.findViewById(R.id.rl_share).performClick();
		// getNextStartedActivity consumes the intent, so the about intent read later is the next
		// one from the same shadow.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("选择分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("下载地址: http://m.gamebox.example/box/"));

		menu.findViewById(R.id.rl_about).performClick();
		// AboutActivity is built from the intent MainActivity actually started, because
		// Robolectric does not launch it on its own.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.iv_back).performClick();
		assertTrue(about.isFinishing());
	}
}
