/*
 * Tests LoginActivity end to end against the test server and the account database. The routes
 * covered are account login, choosing and deleting saved accounts, phone quick login with an SMS
 * code delivered by broadcast, and one-tap SMS registration. A successful login must set
 * AgentApp.user, save the password, broadcast "com.dalmeza.login" and finish. handlerOutcomes
 * sends messages to the handler directly, so each result branch is checked without a server.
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
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.AccountRulesTest;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * 登录界面: 账号登录、已保存账号、手机快速登录、短信一键注册, 以及 LoginHandler 的各个结果
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private UserInfoDao dao;

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		dao = UserInfoDao.getInstance(RuntimeEnvironment.getApplication());
		// Every test starts logged out; several assert on AgentApp.user afterwards.
		AgentApp.user = null;
	}

	@Test
	public void accountLoginSavesTheAccountBroadcastsAndCloses() {
		LoginActivity activity = open();
		activity.usernameText.setText("alice");
		activity.passwordText.setText("secret");
		activity.findViewById(R.id.btn_login).performClick();
		UiWait.until(activity::isFinishing);
		assertNotNull(AgentApp.user.uid);
		assertEquals("secret", dao.getPassword("alice"));
		// 账号数据库在应用私有目录, 不在共享存储上
		assertTrue(activity.getDatabasePath("userinfo.db").exists());
		// Other screens learn of the login through this broadcast.
		assertTrue(loginBroadcast(activity));
	}

	@Test
	public void savedAccountFillsTheFormAndItsDeleteRemovesIt() throws Exception {
		dao.saveUser("old", "pw-old");
		// Spaces the two saves in time so "new" is listed before "old".
		Thread.sleep(5);
		dao.saveUser("new", "pw-new");
		LoginActivity activity = open();
		activity.findViewById(R.id.cb_account).performClick();
		assertEquals(View.VISIBLE, activity.accountListLayout.getVisibility());
		ListView list = (ListView) activity.findViewById(R.id.lv_account);
		// Builds row 0 from the adapter. It is not the row on screen, but its delete icon still
		// acts on the account "new".
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("new", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
		// Position 1 is the second, older account, whose saved password fills the form.
		list.performItemClick(null, 1, 1);
		assertEquals("old", activity.usernameText.getText().toString());
		assertEquals("pw-old", activity.passwordText.getText().toString());
		assertEquals(View.GONE, activity.accountListLayout.getVisibility());
		first.findViewById(R.id.iv_delete).performClick();
		// Deleting removes the row from the list and the account from the database.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Arrays.asList("old"), dao.listUsers());
	}

	@Test
	public void quickLoginCountsDownTakesTheSmsCodeAndLogsIn() {
		LoginActivity activity = open();
		activity.phoneRadio.performClick();
		assertEquals(View.VISIBLE, activity.phoneLayout.getVisibility());
		assertEquals(View.GONE, activity.usernameLayout.getVisibility());
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
		activity.securityButton.performClick();
		UiWait.until(() -> !activity.securityButton.isEnabled());
		// While the countdown runs, the button shows the remaining time after "重新获取(".
		assertTrue(activity.securityButton.getText().toString().startsWith("重新获取("));
		activity.sendBroadcast(AccountRulesTest.sms("您的验证码是：654321【DalmeZa.com】"));
		// Delivers the broadcast to the registered SMS receiver, which fills in the code.
		idle();
		assertEquals("654321", activity.smsCodeText.getText().toString());
		activity.findViewById(R.id.btn_quicklogin).performClick();
		UiWait.until(activity::isFinishing);
		assertNotNull(AgentApp.user.uid);
		assertTrue(loginBroadcast(activity));
	}

	@Test
	public void smsRegisterPollsUntilTheServerLogsIn() {
		LoginActivity activity = open();
		activity.findViewById(R.id.btn_smsregister).performClick();
		// The dialog stays up while the activity polls. The screen finishes only once the server
		// reports a login.
		assertTrue(activity.registerDialog.isShowing());
		UiWait.until(activity::isFinishing);
		assertNotNull(AgentApp.user.uid);
		assertTrue(loginBroadcast(activity));
	}

	@Test
	public void handlerOutcomes() {
		LoginActivity activity = open();
		// Shown first, so the next asserts can check that an error result dismisses it.
		activity.loadingDialog.show();
		activity.userInfo = new UserInfo(1, "密码错误");
		// Message 3 reads its result from the userInfo field, while message 8 below takes it from
		// msg.obj.
		activity.handler.sendEmptyMessage(3);
		idle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.loadingDialog.isShowing());

		activity.handler.sendMessage(message(8, new UserInfo(1, "验证码错误")));
		idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// A network error only shows a toast: the screen stays open and nobody is logged in.
		activity.handler.sendEmptyMessage(11);
		idle();
		assertEquals("网络连接错误,请重新连接", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(AgentApp.user);

		// 快速登录 2: 已登录并保存账号, 不发登录广播
		UserInfo user = new UserInfo("u1", BigInteger.ONE, "t", 2, "登录成功", "0");
		user.password = "pw";
		activity.handler.sendMessage(message(8, user));
		idle();
		assertTrue(activity.isFinishing());
		// The very same object becomes the current user.
		assertEquals(user, AgentApp.user);
		assertEquals("pw", dao.getPassword("u1"));
		// This result logs in and saves the account, but sends no login broadcast.
		assertFalse(loginBroadcast(activity));

		// 短信注册失败: 打开普通注册并带上提示
		activity.countdownTimer = new LoginCountdownTimer(activity);
		activity.handler.sendMessage(message(4, new UserInfo(3, "失败")));
		idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The failure message is passed on so that RegisterActivity can show it.
		assertEquals("短信注册失败,使用普通账号注册", next.getStringExtra("message"));
	}

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Builds a Message with a code and a payload for the branches that read msg.obj.
	 */
	private static Message message(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/**
	 * Scans every broadcast the activity sent. It returns true as soon as one has the login
	 * action, and false when none has.
	 */
	private static boolean loginBroadcast(LoginActivity activity) {
		for (Intent intent : shadowOf(activity).getBroadcastIntents()) {
			if ("com.dalmeza.login".equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
