/*
 * Robolectric tests for "My gifts". The entry opens login while logged out. A logged-in user
 * claims a gift through ApiClient and claims it again. The claimed gift then shows alone in
 * GiftListActivity, paging stops after one page, and the code dialog's button copies the code.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.parser.ApiClient;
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
 * 我的礼包: 用户中心入口, 已领取的礼包和激活码, 分页, 复制; 领取的结果(激活码、提示、原样保留)
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void myGiftsShowTheClaimedCodesPageAndCopy() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View menu = main.getSupportFragmentManager().findFragmentByTag("slidingmenu").getView();
		menu.findViewById(R.id.rl_my_gift).performClick();
		// AgentApp.user is null at this point, so the menu entry has to lead to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		AgentApp.user = FullGiftsListActivityTest.user();
		GiftInfo claimed = claim("4001");
		// A first claim by a new user succeeds with status 1, the server's message, and a code
		// starting with "SQ".
		assertEquals(1, claimed.status);
		assertEquals("领取礼包成功", claimed.message);
		assertTrue(claimed.cdkey.startsWith("SQ"));
		// 同一用户再领: 服务器的提示, 激活码不变
		GiftInfo again = claim("4001");
		assertEquals(0, again.status);
		// A repeat claim gets status 0 and no code field. Its message quotes the code already
		// given, so a repeat never yields a second code.
		assertEquals("您已领取过该礼包，激活码：" + claimed.cdkey, again.message);
		assertNull(again.cdkey);

		menu.findViewById(R.id.rl_my_gift).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
		assertEquals("我的礼包", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Only the one claimed gift appears, and onLoadMore finds no further page.
		UiWait.until(() -> activity.gifts.size() == 1);
		activity.onLoadMore();
		UiWait.until(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, activity.gifts.size());

		activity.listView.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(claimed.cdkey, FullGiftsListActivityTest.text(dialog, R.id.et_cdkey));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> true);
		assertEquals(claimed.cdkey, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	/**
	 * Builds a GiftInfo holding only the id and claims it synchronously for the current
	 * AgentApp.user.
	 */
	private static GiftInfo claim(String id) throws Exception {
		GiftInfo gift = new GiftInfo();
		gift.id = id;
		return ApiClient.claimGift(AgentApp.user, gift);
	}
}
