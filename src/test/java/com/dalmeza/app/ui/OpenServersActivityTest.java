/*
 * Checks the open-server and open-test timelines. text flattens one adapter row into a single
 * comparable string, so each assertion covers a whole month's layout. Two tests open the screens
 * the way the selection page does and read the timeline StandInServer serves. The third feeds
 * ServerListCallback four entries directly to pin down grouping order, name truncation and the
 * computed height of the timeline line.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.adapter.TimelineAdapter;
import com.dalmeza.app.base.AgentApp;
import com.lidroid.xutils.http.ResponseInfo;
import com.yayawanapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 开服表和开测表: 精选页入口, 按月份和日期排的时间轴, 点游戏名打开游戏详情
 */
@RunWith(RobolectricTestRunner.class)
public class OpenServersActivityTest {

	@Before
	public void setUp() {
		StandInServer.start();
		UiWait.newProcess();
		AgentApp.user = null;
	}

	/** 时间轴一行的文字: 月份, 再是每天的日期和当天各条的 "时间 游戏 服" */
	private static String text(TimelineAdapter adapter, int position) {
		// Builds a fresh row and flattens it: the month label, then for each child of ll_day a " |
		// day:" part followed by the text of every view in each of that day's entries.
		View row = adapter.getView(position, null, null);
		StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_month)).getText());
		ViewGroup days = (ViewGroup) row.findViewById(R.id.ll_day);
		for (int i = 0; i < days.getChildCount(); i++) {
			View day = days.getChildAt(i);
			text.append(" | ").append(((TextView) day.findViewById(R.id.tv_day)).getText()).append(":");
			ViewGroup entries = (ViewGroup) day.findViewById(R.id.ll_server_name);
			for (int j = 0; j < entries.getChildCount(); j++) {
				ViewGroup entry = (ViewGroup) entries.getChildAt(j);
				for (int k = 0; k < entry.getChildCount(); k++) {
					text.append(" ").append(((TextView) entry.getChildAt(k)).getText());
				}
			}
		}
		return text.toString();
	}

	@Test
	public void openServersShowsTheTimelineAndAGameNameOpensItsDetail() {
		OpenServersActivity activity = Robolectric.buildActivity(OpenServersActivity.class,
				FullGiftsListActivityTest.openFromHome(R.id.tv_open_servers)).setup().get();
		UiWait.until(() -> activity.adapter != null);
		assertEquals("开服表", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, activity.adapter.getCount());
		assertEquals("2025-07 | 01: 10:00 星际远征 双线1服 | 15: 14:00 三国战记 群雄逐鹿", text(activity.adapter, 0));
		assertEquals("2025-08 | 02: 10:00 星际远征 双线2服", text(activity.adapter, 1));

		// 7 月 15 日那条的游戏名
		View day = ((ViewGroup) activity.adapter.getView(0, null, null).findViewById(R.id.ll_day)).getChildAt(1);
		((ViewGroup) ((ViewGroup) day.findViewById(R.id.ll_server_name)).getChildAt(0)).getChildAt(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("gameid"));
	}

	@Test
	public void openTestsShowTheirTimeline() {
		OpenTestActivity activity = Robolectric.buildActivity(OpenTestActivity.class,
				FullGiftsListActivityTest.openFromHome(R.id.tv_open_tests)).setup().get();
		UiWait.until(() -> activity.adapter != null);
		assertEquals("开测表", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2025-07 | 20: 11:00 极速狂飙 删档内测", text(activity.adapter, 0));
		assertEquals("2025-08 | 08: 10:00 神枪手 不删档公", text(activity.adapter, 1));
	}

	@Test
	public void timelineGroupsByMonthThenDayInTheOrderTheyFirstAppear() {
		// Started without an intent, the screen's own load is awaited first so its adapter exists
		// before the callback below supplies the four entries.
		OpenServersActivity activity = Robolectric.buildActivity(OpenServersActivity.class).setup().get();
		UiWait.until(() -> activity.adapter != null);
		new ServerListCallback(activity).onSuccess(new ResponseInfo<String>("["
				+ "{game_name:'甲游戏',server_name:'一服',start_time:'2030-09-03 10:00:00',game_id:'1'},"
				+ "{game_name:'乙游戏',server_name:'二服',start_time:'2030-10-01 09:30:00',game_id:'2'},"
				+ "{game_name:'丙游戏名字很长',server_name:'三服名字很长',start_time:'2030-09-03 20:00:00',game_id:'3'},"
				+ "{game_name:'丁游戏',server_name:'四服',start_time:'2030-09-01 08:00:00',game_id:'4'}]"));
		// 同月的归到第一次出现的那个月, 同一天的归到一起; 名字截成四个字
		assertEquals(2, activity.adapter.getCount());
		// The first and third entries share a day and are listed together. The fourth entry's day
		// comes after it because days keep first-seen order rather than being sorted. Both long
		// names are cut to four characters.
		assertEquals("2030-09 | 03: 10:00 甲游戏 一服 20:00 丙游戏名 三服名字 | 01: 08:00 丁游戏 四服", text(activity.adapter, 0));
		assertEquals("2030-10 | 01: 09:30 乙游戏 二服", text(activity.adapter, 1));
		// 时间轴竖线: 每天 40 加每条 40, 再加 40
		assertEquals(80 + 120 + 40, activity.adapter.getView(0, null, null).findViewById(R.id.rl_line).getLayoutParams().height);
	}
}
