/*
 * A Robolectric test for the detail page's gifts tab. It lists game 1001's gifts and sends a
 * logged-out claim to LoginActivity. Once logged in, the claim yields a code dialog whose code
 * starts with "SQ".
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 详情礼包页: 这个游戏的礼包和领取
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		AgentApp.user = null;
		// AgentApp.downloadManager is static, so it is set from the test application before the
		// detail page opens.
		AgentApp.downloadManager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void giftsTabListsThisGamesGiftsAndClaimsOne() {
		GameDetailActivity detail = GameDetailActivityTest.open("1001");
		detail.findViewById(R.id.rb_gifts).performClick();
		// Index 2 is the page the gifts radio button shows. The wait then covers the gift list
		// loading.
		GiftsFragment gifts = (GiftsFragment) detail.fragments.get(2);
		UiWait.until(() -> gifts.gifts.size() == 1);
		assertEquals("新手礼包", ((GiftInfo) gifts.gifts.get(0)).name);

		// Position 0 is the first gift here, because this list is clicked from position 0
		// directly.
		gifts.listView.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新手礼包", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper until idle lets the login start, posted by the button, happen
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		GameDetailActivityTest.login();
		gifts.listView.performItemClick(null, 0, 0);
		AlertDialog claim = ShadowAlertDialog.getLatestAlertDialog();
		claim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The claim answers asynchronously, so the test waits for a dialog other than the claim
		// dialog to become the latest.
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != claim);
		AlertDialog cdkey = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已领取激活码", shadowOf(cdkey).getTitle().toString());
		assertTrue(((EditText) cdkey.findViewById(R.id.tv_gift_cdkey)).getText().toString().startsWith("SQ"));
	}
}
