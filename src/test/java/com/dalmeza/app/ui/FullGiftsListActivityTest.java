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

/**
 * 礼包中心: 精选页入口, 礼包列表与分页, 礼包对话框, 未登录先登录, 领取后的激活码对话框和复制, 领取失败的提示
 */
@RunWith(RobolectricTestRunner.class)
public class FullGiftsListActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	/** 从主界面精选页的入口打开礼包中心 */
	static FullGiftsListActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UiWait.until(() -> true);
		Fragment recommend = main.getSupportFragmentManager().findFragmentByTag("recommend");
		for (Fragment page : recommend.getChildFragmentManager().getFragments()) {
			if (page instanceof HomeFragment) {
				page.getView().findViewById(R.id.tv_gift_center).performClick();
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FullGiftsListActivity.class.getName(), intent.getComponent().getClassName());
		FullGiftsListActivity activity = Robolectric.buildActivity(FullGiftsListActivity.class, intent).setup().get();
		UiWait.until(() -> activity.giftList.size() == 3);
		return activity;
	}

	private static AlertDialog tapGift(FullGiftsListActivity activity, int row) {
		activity.listView.performItemClick(null, row, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void giftCentreListsPagesAndClaimsAfterLogin() {
		FullGiftsListActivity activity = open();
		activity.invoke();
		UiWait.until(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, activity.giftList.size());

		AlertDialog dialog = tapGift(activity, 1);
		assertEquals("金币 x1000，加速卡 x5", ((TextView) dialog.findViewById(R.id.tv_gift_description)).getText().toString());
		assertEquals("2025-06-01\n2026-12-31", ((TextView) dialog.findViewById(R.id.tv_gift_time)).getText().toString());
		assertEquals("进入游戏后在设置-兑换码中输入", ((TextView) dialog.findViewById(R.id.tv_gift_howto)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> true);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		AgentApp.user = user();
		AlertDialog claim = tapGift(activity, 1);
		claim.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != claim);
		AlertDialog cdkeyDialog = ShadowAlertDialog.getLatestAlertDialog();
		String code = ((TextView) cdkeyDialog.findViewById(R.id.tv_gift_cdkey)).getText().toString();
		assertTrue(code, code.startsWith("SQ"));
		cdkeyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> true);
		assertEquals(code, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void failedClaimsShowTheServersMessage() {
		FullGiftsListActivity activity = Robolectric.buildActivity(FullGiftsListActivity.class).setup().get();
		UiWait.until(() -> activity.giftList.size() == 3);
		AgentApp.user = user();
		tapGift(activity, 3).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
		AgentApp.user.token = "";
		tapGift(activity, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, activity.gift.status);
	}

	static UserInfo user() {
		UserInfo user = new UserInfo();
		user.uid = java.math.BigInteger.valueOf(System.nanoTime());
		user.token = "t" + user.uid;
		user.userName = "u" + user.uid;
		return user;
	}
}
