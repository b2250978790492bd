/*
 * Checks FaqListActivity's feedback list and MessageAdapter. With a user signed in, the list opens
 * with a help entry of type 1. Blank input only shows a toast, while a sent question is appended
 * as type 2, clears the field and grows the adapter. Handler message 4 is driven by hand to cover
 * a question sent before any list has loaded. The adapter test parses a small help list and checks
 * each bubble's view type and text in order.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.adapter.MessageAdapter;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.FaqInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;

/**
 * 问题反馈: 帮助和用户的问题及回复, 发送问题, 空内容不发送; 气泡的顺序
 */
@RunWith(RobolectricTestRunner.class)
public class FaqListActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	@Test
	public void feedbackShowsHelpAndQuestionsAndSendsAQuestion() {
		// 用户中心的入口由 SettingFragmentTest 覆盖
		AgentApp.user = FullGiftsListActivityTest.user();
		FaqListActivity activity = Robolectric.buildActivity(FaqListActivity.class).setup().get();
		UiWait.until(() -> activity.listAdapter != null);
		FaqInfo help = (FaqInfo) activity.faqItems.get(0);
		assertEquals(1, help.type);
		assertTrue(help.content, help.content.startsWith("如何领取礼包？\n    登录后在礼包页面点击领取"));
		// The count is kept so the send can be checked as adding exactly one item.
		int count = activity.faqItems.size();

		EditText input = (EditText) activity.findViewById(R.id.et_content);
		input.setText("   ");
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// nanoTime makes each run's question unique, so the appended item can only be this one.
		String question = "游戏闪退怎么办 " + System.nanoTime();
		input.setText(question);
		activity.findViewById(R.id.btn_send).performClick();
		UiWait.until(() -> activity.faqItems.size() == count + 1);
		FaqInfo sent = (FaqInfo) activity.faqItems.getLast();
		assertEquals(question, sent.content);
		assertEquals(2, sent.type);
		// The input field is emptied after a successful send.
		assertEquals("", input.getText().toString());
		assertEquals(count + 1, activity.listAdapter.getCount());
	}

	/** 列表没能加载(未登录)时发出的问题也显示出来 */
	@Test
	public void questionSentBeforeTheListLoadsIsShown() {
		FaqListActivity activity = Robolectric.buildActivity(FaqListActivity.class).setup().get();
		// Sets the pending content and sends message 4 straight to the handler, with no server
		// exchange and no list loaded yet.
		activity.content = "问题";
		activity.handler.sendEmptyMessage(4);
		UiWait.until(() -> activity.listAdapter != null);
		assertEquals(1, activity.listAdapter.getCount());
	}

	@Test
	public void bubblesShowTheHelpFirstThenEachQuestionFollowedByItsReplies() throws Exception {
		// The two help items merge into one bubble, each written as name, newline, four-space
		// indented content and a blank line. Each question is followed by its replies, which come
		// from the replay key.
		LinkedList items = ResponseParser.parseHelpList("{helps:[{name:'甲',content:'一'},{name:'乙',content:'二'}],"
				+ "questions:[{content:'问1',replay:[{content:'答1'},{content:'答2'}]},{content:'问2',replay:[]}]}");
		MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication(), items);
		String[] texts = {"甲\n    一\n\n乙\n    二\n\n", "问1", "答1", "答2", "问2"};
		// View type 1 serves the help bubble and the replies, and type 2 the user's questions.
		int[] bubbles = {1, 2, 1, 1, 2};
		assertEquals(texts.length, adapter.getCount());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(bubbles[i], adapter.getItemViewType(i));
			assertEquals(texts[i], ((TextView) adapter.getView(i, null, null).findViewById(R.id.tv_message)).getText().toString());
		}
		// 没有帮助时第一个就是用户的问题
		LinkedList noHelp = ResponseParser.parseHelpList("{helps:[],questions:[{content:'问',replay:[]}]}");
		// With helps empty, no help bubble is made, so the list holds only the question.
		assertEquals(1, noHelp.size());
		assertEquals(2, ((FaqInfo) noHelp.get(0)).type);
	}
}
