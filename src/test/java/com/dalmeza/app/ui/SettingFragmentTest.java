/*
 * Walks the side menu's user centre from logged out to logged in. While no user is set, the
 * avatar, collection and feedback rows all lead to the login screen, and share, about and settings
 * open their own screens. The test then replays what Android does: it pauses and stops the main
 * screen, logs in on a separately built LoginActivity, then restarts it. It waits for the menu to
 * show the nickname and a new avatar. The helper open shares the fields main and menu, so those
 * must be set before it is called.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 侧滑菜单的用户中心: 未登录时要求登录, 在登录界面登录后回到主界面时显示头像和昵称, 各行打开对应界面
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
	private MainActivity main;
	private View menu;

	@Before
	public void setUp() {
		StandInServer.start();
		// Clearing the static user makes every test start logged out.
		AgentApp.user = null;
	}

	@Test
	public void userCentreAsksToLogInThenShowsTheUserAndOpensItsRows() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.iv_leftside).performClick();
		// The menu is a fragment looked up by the tag "slidingmenu". It exists only after the left
		// icon has been clicked.
		menu = main.getSupportFragmentManager().findFragmentByTag("slidingmenu").getView();
		for (int row : new int[] {R.id.iv_user_login, R.id.rl_my_collect, R.id.rl_feedback}) {
			assertEquals(LoginActivity.class.getName(), open(row).getComponent().getClassName());
		}
		assertEquals(Intent.ACTION_CHOOSER, open(R.id.rl_share).getAction());
		assertEquals(AboutActivity.class.getName(), open(R.id.rl_about).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), open(R.id.rl_setting_icon).getComponent().getClassName());

		// 登录界面在上面时 Android 暂停并停止主界面; 登录后回到主界面
		Intent login = open(R.id.iv_user_login);
		controller.pause().stop();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) activity.findViewById(R.id.et_username)).setText("alice");
		((EditText) activity.findViewById(R.id.et_password)).setText("secret");
		ImageView avatar = (ImageView) menu.findViewById(R.id.iv_user_login);
		// The placeholder is kept by reference so that a later avatar load can be detected by
		// identity.
		Drawable placeholder = avatar.getDrawable();
		activity.findViewById(R.id.btn_login).performClick();
		UiWait.until(activity::isFinishing);
		// Restarting lets the main screen refresh the menu from the user the login just stored.
		controller.restart().resume();
		TextView nick = (TextView) menu.findViewById(R.id.tv_nick);
		// Both the nickname and the image arrive asynchronously, so the wait polls for both at
		// once.
		UiWait.until(() -> AgentApp.user.userName.equals(nick.getText().toString()) && avatar.getDrawable() != placeholder);
		assertEquals("http://cdn.gameportal.example/img/avatar-" + AgentApp.user.uid + ".png", AgentApp.user.icon);

		// 我的礼包由 GiftListActivityTest, 我的收藏由 GameDetailActivityTest 覆盖
		assertEquals(FaqListActivity.class.getName(), open(R.id.rl_feedback).getComponent().getClassName());
	}

	/**
	 * Clicks a menu row and returns the intent it started. getNextStartedActivity consumes that
	 * intent, so each call sees only its own click. It returns null when the click started
	 * nothing.
	 */
	private Intent open(int row) {
		menu.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}
}
