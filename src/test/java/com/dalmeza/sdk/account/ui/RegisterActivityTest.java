/*
 * Tests RegisterActivity. An incoming "message" extra must be shown, and the agreement link must
 * open ProtocolActivity on the passport URL. The show-password box must reveal the text. A
 * successful registration must log in, save the account and close the screen. handlerOutcomes
 * sends messages 3 and 5 directly to check the server-error and network-error toasts, and that
 * neither logs in nor closes the screen.
 */
package com.dalmeza.sdk.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 注册界面与用户协议
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void registerShowsTheMessageLinksTheAgreementLogsInAndSavesTheAccount() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
		// This is the text that LoginActivity passes on after a failed SMS registration; the
		// screen must display it.
		intent.putExtra("message", "短信注册失败,使用普通账号注册");
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		TextView message = (TextView) activity.findViewById(R.id.tv_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("短信注册失败,使用普通账号注册", message.getText().toString());
		activity.findViewById(R.id.tv_protocol).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The intent from the agreement link is built into a real ProtocolActivity so its web
		// view's URL can be checked.
		ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
		assertEquals("http://passport.sdk.example/protocol.html", shadowOf(protocol.webView).getLastLoadedUrl());

		activity.findViewById(R.id.cb_showpassword).performClick();
		// With the box ticked, the password field uses HideReturnsTransformationMethod, so the
		// text is shown in plain.
		assertTrue(activity.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		((EditText) activity.findViewById(R.id.et_username)).setText("carol");
		activity.passwordInput.setText("pw");
		activity.findViewById(R.id.btn_register).performClick();
		UiWait.until(activity::isFinishing);
		assertNotNull(AgentApp.user.uid);
		// The new account's password is read back from the same database the login screen uses.
		assertEquals("pw", UserInfoDao.getInstance(activity).getPassword("carol"));
	}

	@Test
	public void handlerOutcomes() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.userInfo = new UserInfo(1, "用户名已存在");
		// Message 3 shows the error text held in userInfo.
		activity.handler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		// Message 5 is the network-error case.
		activity.handler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(AgentApp.user);
	}
}
