/*
 * Opens ActivitysListActivity the way the home page does, then checks its list, paging and gift
 * claiming. The first page holds two activities and loading more adds none, which a toast reports.
 * Clicking a row sends a signed-out user to LoginActivity. Once AgentApp.user is set, the same
 * click shows progressDialog and then a result dialog with the gift's activation code.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ActivityInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 活动: 精选页入口, 活动列表与分页, 未登录先登录, 登录后领取活动的礼包并显示结果
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitysListActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void activitiesListPageAndFetchTheActivitysGift() {
		// openFromHome supplies the intent that the home entry tv_activitys starts.
		ActivitysListActivity activity = Robolectric.buildActivity(ActivitysListActivity.class,
				FullGiftsListActivityTest.openFromHome(R.id.tv_activitys)).setup().get();
		UiWait.until(() -> activity.activityList.size() == 2);
		assertEquals("4001", ((ActivityInfo) activity.activityList.get(0)).contactId);
		// The server has no second page, so load more must leave the list at two and show the
		// toast.
		activity.onLoadMore();
		UiWait.until(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, activity.activityList.size());

		// Position 1 is the second row of the list.
		activity.listView.performItemClick(null, 1, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Setting the static user directly skips the login screen for the second attempt.
		AgentApp.user = FullGiftsListActivityTest.user();
		activity.listView.performItemClick(null, 1, 1);
		assertTrue(activity.progressDialog.isShowing());
		// The result dialog replaces progressDialog as the latest alert, which marks the request
		// as finished.
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		assertTrue(!activity.progressDialog.isShowing());
		// 活动 6001 发的是礼包 4001
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The code is matched only as SQ plus word characters, so the test does not depend on
		// which code the server hands out.
		assertTrue(shown, shown.matches("领取礼包成功\n激活码: SQ\\w+"));
	}
}
