/*
 * Drives FindPasswordActivity against the test server. Each step shows its own toast: a missing
 * user name, a sent code that disables the button, a missing code, and the server's answer. The
 * tests also check the no-bind dialog and that a touch closes it. They check that the SMS receiver
 * is unregistered after a full lifecycle, and that handler message 9 shows the network error.
 */
package com.dalmeza.sdk.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.sdk.account.sms.SmsReceiver;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 找回密码: 获取验证码、找回密码、空输入检查、短信接收器、网络错误、未绑定手机提示
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
	}

	@Test
	public void codeThenFindPasswordShowsTheServersAnswer() {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		activity.getSecurityButton.performClick();
		// The empty user name is caught before any request is sent.
		assertEquals("请输入用户名信息", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_username)).setText("alice");
		activity.getSecurityButton.performClick();
		// The button is disabled only once the code request has succeeded and its countdown has
		// started.
		UiWait.until(() -> !activity.getSecurityButton.isEnabled());
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_findpassword).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		activity.securityInput.setText("123456");
		activity.findViewById(R.id.btn_findpassword).performClick();
		UiWait.until(() -> "新密码已通过短信发送".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.tv_nobind).performClick();
		assertTrue(activity.noBindDialog.isShowing());
		// A touch on the screen itself must close the dialog.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(activity.noBindDialog.isShowing());
	}

	/** 切走再回来仍只有一个短信接收器, 关闭后一个不剩 */
	@Test
	public void returningToTheScreenKeepsOneSmsReceiver() {
		// The restart step registers the receiver a second time. The check below therefore also
		// catches a registration that was left behind.
		Robolectric.buildActivity(FindPasswordActivity.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver instanceof SmsReceiver));
	}

	@Test
	public void networkErrorShowsItsMessage() {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// Message 9 is the handler's network-error case, sent here directly without any request.
		activity.handler.sendEmptyMessage(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
	}
}
