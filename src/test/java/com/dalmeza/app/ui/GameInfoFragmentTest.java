/*
 * Robolectric tests for the comments on the detail page's info tab. They cover first-page loading
 * and appending the next page, and that a tab round trip restarts paging. They also check that
 * commenting or replying while logged out opens login, that a new comment lands at the top, that a
 * reply quotes its parent, and that like and unlike each count once per hour per comment. Rows are
 * built straight from the adapter so they always reflect the current list.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 详情简介页的评论: 分页加载、发表评论、回复引用、赞和踩一小时一次、发表前要求登录
 */
@RunWith(RobolectricTestRunner.class)
public class GameInfoFragmentTest {

	@Before
	public void setUp() {
		StandInServer.start();
		AgentApp.user = null;
		// likeTimes and unlikeTimes are static maps from comment id to the last time a vote was
		// counted. Clearing them stops an earlier test's vote from blocking this test's first
		// click.
		AgentApp.likeTimes.clear();
		AgentApp.unlikeTimes.clear();
		AgentApp.downloadManager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
	}

	private static GameInfoFragment comments(GameDetailActivity detail) {
		GameInfoFragment info = detail.baseInfoFragment;
		// The fragment only counts as ready once its adapter exists and at least one comment has
		// arrived.
		UiWait.until(() -> info.discussAdapter != null && info.discussList.size() > 0);
		return info;
	}

	private static View row(GameInfoFragment info, int position) {
		// Passing a null convertView makes the adapter build a new row, so the view reflects the
		// data as it is now and not a stale recycled view.
		return info.discussAdapter.getView(position, null, info.discussListView);
	}

	/** 在评论框里输入并发送 */
	private static void send(String text) {
		// The comment box must already be showing, so this assumes the previous click opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_message)).setText(text);
		dialog.findViewById(R.id.tv_reply).performClick();
		// The dialog closes once the post has been handled, and waiting for that keeps the next
		// assertion from reading the list too early.
		UiWait.until(() -> !dialog.isShowing());
	}

	@Test
	public void firstPageLoadsAndScrollingToTheEndAppendsTheNext() throws Exception {
		// Eleven comments are seeded on this game's thread, so more than one page of ten exists to
		// append.
		for (int i = 0; i < 11; i++) {
			URL url = new URL("http://www.gamesite.example/discuss/add_discuss?thread_id=game1006&uid=1&username=seed&token=t&discuss="
					+ URLEncoder.encode("好玩" + i, StandardCharsets.UTF_8));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			assertEquals(200, connection.getResponseCode());
		}
		GameDetailActivity detail = GameDetailActivityTest.open("1006");
		GameInfoFragment info = comments(detail);
		assertEquals(10, info.discussListView.getAdapter().getCount());
		// onFooterRefresh is what scrolling to the end triggers. It must add comments beyond the
		// first ten.
		detail.onFooterRefresh();
		UiWait.until(() -> info.discussList.size() > 10);
		int twoPages = info.discussList.size();

		// 简介→攻略→简介 重新载入第1页, 再到底接着是第2页
		detail.findViewById(R.id.rb_strategy).performClick();
		detail.findViewById(R.id.rb_baseinfo).performClick();
		// Coming back to the info tab reloads page 1, so the list shrinks to ten. The next footer
		// refresh must fetch page 2 again and reach the same two-page size, which shows the page
		// counter was reset.
		UiWait.until(() -> info.discussList.size() == 10);
		detail.onFooterRefresh();
		UiWait.until(() -> info.discussList.size() == twoPages);
	}

	@Test
	public void postingACommentOrReplyAsksALoggedOutUserToLogIn() {
		GameDetailActivity detail = GameDetailActivityTest.open("1001");
		GameInfoFragment info = comments(detail);
		info.getView().findViewById(R.id.ll_wantdiscuss).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		row(info, 0).findViewById(R.id.tv_reply).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Neither path may open the comment dialog, so Robolectric must have recorded no dialog at
		// all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aLoggedInUsersCommentAppearsAtTheTop() {
		GameDetailActivity detail = GameDetailActivityTest.open("1002");
		GameInfoFragment info = comments(detail);
		UserInfo user = GameDetailActivityTest.login();
		info.getView().findViewById(R.id.ll_wantdiscuss).performClick();
		send("期待新版本");
		// The new comment is placed at position 0 under the logged-in user's name, both in the
		// list data and in the row the adapter builds.
		DiscussInfo top = (DiscussInfo) info.discussList.get(0);
		assertEquals("期待新版本", top.message);
		assertEquals(user.userName, top.userName);
		assertEquals("期待新版本", ((TextView) row(info, 0).findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void aReplyShowsItsParentQuotedAboveIt() {
		GameDetailActivity detail = GameDetailActivityTest.open("1002");
		GameInfoFragment info = comments(detail);
		DiscussInfo parent = (DiscussInfo) info.discussList.get(0);
		GameDetailActivityTest.login();
		row(info, 0).findViewById(R.id.tv_reply).performClick();
		send("说得对");
		// The parent is captured before replying, so a change at position 0 means the reply now
		// sits above it.
		UiWait.until(() -> info.discussList.size() > 1 && parent != info.discussList.get(0));
		View reply = row(info, 0);
		assertEquals("说得对", ((TextView) reply.findViewById(R.id.tv_message)).getText().toString());
		assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_prent).getVisibility());
		assertEquals(parent.userName + ":", ((TextView) reply.findViewById(R.id.tv_parent_name)).getText().toString());
		assertEquals(parent.message, ((TextView) reply.findViewById(R.id.tv_parent_message)).getText().toString());
	}

	@Test
	public void likeAndUnlikeEachCountOncePerHour() {
		GameDetailActivity detail = GameDetailActivityTest.open("1001");
		GameInfoFragment info = comments(detail);
		DiscussInfo comment = (DiscussInfo) info.discussList.get(0);
		int likes = comment.like;
		View row = row(info, 0);
		row.findViewById(R.id.iv_like).performClick();
		UiWait.until(() -> comment.like == likes + 1);
		// A second like within the hour only shows the "too frequent" toast and leaves the count
		// at likes + 1.
		row.findViewById(R.id.iv_like).performClick();
		assertEquals("你点击的太频繁了", ShadowToast.getTextOfLatestToast());
		assertEquals(likes + 1, comment.like);

		int unlikes = comment.unlike;
		// Unlike keeps its own timestamps, so a recent like does not block it.
		row.findViewById(R.id.iv_unlike).performClick();
		UiWait.until(() -> comment.unlike == unlikes + 1);

		// Moving the recorded like back by one hour and one millisecond puts it just past the
		// limit, so the next like counts again and the rebuilt row shows likes + 2.
		AgentApp.likeTimes.put(comment.id, System.currentTimeMillis() - 3600001L);
		row.findViewById(R.id.iv_like).performClick();
		UiWait.until(() -> comment.like == likes + 2);
		assertEquals(String.valueOf(likes + 2), ((TextView) row(info, 0).findViewById(R.id.tv_like_num)).getText().toString());
	}
}
