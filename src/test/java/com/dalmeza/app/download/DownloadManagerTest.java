/*
 * Exercises DownloadManager against the backend started by StandInServer, with static state
 * cleared and external storage mounted before each test. One test walks tasks through WAITING,
 * STARTED, STOPPED, SUCCESS and FAILURE under a limit of one concurrent download. The other opens
 * a second manager on the same database to check which rows and fields are restored, and in which
 * state.
 */
package com.dalmeza.app.download;

import static com.lidroid.xutils.http.HttpHandler.State.FAILURE;
import static com.lidroid.xutils.http.HttpHandler.State.STARTED;
import static com.lidroid.xutils.http.HttpHandler.State.STOPPED;
import static com.lidroid.xutils.http.HttpHandler.State.SUCCESS;
import static com.lidroid.xutils.http.HttpHandler.State.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Environment;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.model.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 下载管理的规则: 同时下载数之外的任务排队, 状态的变化, 任务在数据库里跨进程保留
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private Context app;

	@Before
	public void setUp() {
		StandInServer.start();
		// Clears singletons such as DownloadSettings left by earlier tests, so the limit set below
		// starts fresh.
		UiWait.newProcess();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void queuesBeyondTheLimitAndMovesThroughItsStates() throws Exception {
		// With a limit of one, the second task has to wait until the first one stops.
		DownloadSettings.getInstance(app).setDownNum(1);
		DownloadManager manager = new DownloadManager(app);
		DownloadInfo first = manager.addNewDownload(game("1001"), true, true, null);
		DownloadInfo second = manager.addNewDownload(game("1003"), true, true, null);
		assertEquals(STARTED, first.getState());
		assertEquals(WAITING, second.getState());
		manager.stopDownload(first);
		assertEquals(STOPPED, first.getState());
		// Stopping the running task is what promotes the waiting one; nothing else happens in
		// between.
		assertEquals(STARTED, second.getState());
		UiWait.until(() -> second.getState() == SUCCESS);
		File apk = new File(second.getFileSavePath());
		assertEquals("com.example.speedrace.apk", apk.getName());
		// Progress and length both equal the size of the saved file on disk, so a finished task
		// reports a complete download.
		assertEquals(apk.length(), second.getProgress());
		assertEquals(apk.length(), second.getFileLength());
		// Once 1003 has finished, only the stopped 1001 remains in getListDownNum.
		assertEquals(Arrays.asList(first), manager.getListDownNum());
		assertEquals(SUCCESS, manager.getState("1003"));
		// An id that was never added yields null rather than a state.
		assertNull(manager.getState("1005"));

		// Adding an id that is already known returns the existing DownloadInfo object and restarts
		// it, instead of creating a second row.
		assertSame(first, manager.addNewDownload(game("1001"), true, true, null));
		assertEquals(STARTED, first.getState());
		UiWait.until(() -> first.getState() == SUCCESS);
		DownloadInfo missing = manager.addNewDownload(game("9999"), true, true, null);
		UiWait.until(() -> missing.getState() == FAILURE);
		// There are three rows, for 1001, 1003 and 9999; re-adding 1001 created none.
		assertEquals(3, manager.getDownloadInfoListCount());
		manager.removeDownload(missing);
		// contains returns null once the row has been removed.
		assertNull(manager.contains("9999"));
	}

	@Test
	public void rowsSurviveARestartAndUnfinishedOnesComeBackStopped() throws Exception {
		DownloadManager manager = new DownloadManager(app);
		DownloadInfo done = manager.addNewDownload(game("1006"), true, true, null);
		UiWait.until(() -> done.getState() == SUCCESS);
		manager.stopDownload(manager.addNewDownload(game("1002"), true, true, null));
		manager.addNewDownload(game("1004"), true, true, null); // 进程结束时还在下载

		// A fresh manager reads the rows back while 1004 is still running in the first manager.
		List rows = new DownloadManager(app).getDownloadInfoList();
		// Stops 1004 in the first manager, but only after its row has been read.
		manager.stopAllDownload();
		assertEquals(3, rows.size());
		String[] ids = { "1002", "1004", "1006" };
		// Rows come back ordered by id, and both unfinished tasks, the stopped 1002 and the
		// running 1004, return as STOPPED.
		Object[] states = { STOPPED, STOPPED, SUCCESS };
		for (int i = 0; i < ids.length; i++) {
			DownloadInfo row = (DownloadInfo) rows.get(i);
			assertEquals(ids[i] + " " + states[i], row.getId() + " " + row.getState());
		}
		DownloadInfo again = (DownloadInfo) rows.get(2);
		// The restored finished row keeps its save path and URL, its progress equals the original
		// file length, and its file name is the game's name.
		assertEquals(done.getFileSavePath() + " " + done.getFileLength() + " " + done.getDownloadUrl() + " 游戏1006",
				again.getFileSavePath() + " " + again.getProgress() + " " + again.getDownloadUrl() + " " + again.getFileName());
	}

	private static GameInfo game(String id) {
		GameInfo game = new GameInfo();
		game.id = id;
		game.name = "游戏" + id;
		game.downUrl = "http://www.gameportal.example/game/down/" + id + "/1";
		return game;
	}
}
