/*
 * Robolectric tests for the gift centre: it opens from the home page's featured tab, lists three
 * gifts, and stops paging after the first page. Tapping a gift shows its dialog. The dialog's
 * positive button sends a logged-out user to LoginActivity, and for a logged-in user it claims the
 * gift and opens a code dialog whose button copies the code. StandInServer answers every request,
 * and each test resets the static AgentApp.user so it starts logged out.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;

/**
 * 礼包中心: 精选页入口, 礼包列表与分页, 礼包对话框, 未登录先登录, 领取后的激活码对话框和复制, 领取失败的提示
 */
@RunWith(RobolectricTestRunner.class)
public class FullGiftsListActivityTest {

	@Before
	public void setUp() {
		// Every test here talks to StandInServer, so it is started before any activity is built.
		StandInServer.start();
		UiWait.newProcess();
		// AgentApp.user is static and outlives a single test, so it is cleared to make every test
		// begin logged out.
		AgentApp.user = null;
	}

	/** 在主界面精选页点一个入口(礼包中心、活动、开服表、开测表), 返回它打开界面的 Intent */
	static Intent openFromHome(int entry) {
		// MainActivity is built fully, and the wait lets its queued startup work run before the
		// featured page's fragments are searched.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UiWait.until(() -> true);
		// The entry views belong to HomeFragment, which is a child of the fragment tagged
		// "recommend". Every child is checked, and only a HomeFragment receives the click.
		for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("recommend").getChildFragmentManager().getFragments()) {
			if (page instanceof HomeFragment) {
				page.getView().findViewById(entry).performClick();
			}
		}
		// Returns the intent the click started, or null if no HomeFragment held the entry.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Clicks a list position and returns whichever AlertDialog Robolectric last recorded, so it
	 * only means something if the click opens a new dialog.
	 */
	private static AlertDialog tapGift(FullGiftsListActivity activity, int row) {
		activity.listView.performItemClick(null, row, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void giftCentreListsPagesAndClaimsAfterLogin() {
		FullGiftsListActivity activity = Robolectric.buildActivity(FullGiftsListActivity.class,
				openFromHome(R.id.tv_gift_center)).setup().get();
		// Paging is checked by calling onLoadMore directly. The server's whole list is three
		// gifts, so the call brings the "no data" toast and the count stays at 3.
		UiWait.until(() -> activity.giftList.size() == 3);
		activity.onLoadMore();
		UiWait.until(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, activity.giftList.size());

		AlertDialog dialog = tapGift(activity, 1);
		assertEquals("金币 x1000，加速卡 x5", text(dialog, R.id.tv_gift_description));
		assertEquals("2025-06-01\n2026-12-31", text(dialog, R.id.tv_gift_time));
		assertEquals("进入游戏后在设置-兑换码中输入", text(dialog, R.id.tv_gift_howto));
		// With AgentApp.user still null, the positive button has to lead to LoginActivity rather
		// than to a claim.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> true);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		AgentApp.user = user();
		AlertDialog claim = tapGift(activity, 1);
		claim.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The claim answers asynchronously. Waiting for a different latest dialog is how the test
		// knows the code dialog has replaced the claim dialog.
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != claim);
		AlertDialog cdkeyDialog = ShadowAlertDialog.getLatestAlertDialog();
		String code = text(cdkeyDialog, R.id.tv_gift_cdkey);
		assertTrue(code, code.startsWith("SQ"));
		cdkeyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> true);
		assertEquals(code, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void failedClaimsShowTheServersMessage() {
		// Built without the home-page intent, which shows the list can load on its own.
		FullGiftsListActivity activity = Robolectric.buildActivity(FullGiftsListActivity.class).setup().get();
		UiWait.until(() -> activity.giftList.size() == 3);
		AgentApp.user = user();
		tapGift(activity, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> ShadowToast.showedToast("礼包已领完"));
		// An empty token makes the claim fail with the server's login message, and the selected
		// gift's status ends at -1.
		AgentApp.user.token = "";
		tapGift(activity, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> ShadowToast.showedToast("请先登录"));
		assertEquals(-1, activity.gift.status);
	}

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * nanoTime gives each call a new uid, so the server meets a user who has claimed nothing yet.
	 * The token and name are derived from that uid.
	 */
	static UserInfo user() {
		UserInfo user = new UserInfo();
		user.uid = BigInteger.valueOf(System.nanoTime());
		user.token = "t" + user.uid;
		user.userName = "u" + user.uid;
		return user;
	}
}
