/*
 * Gives tests ways to wait for background work while the main looper keeps running, because
 * callbacks from worker threads arrive as main-thread messages that only run when the test idles
 * the looper. until and untilStepping poll a condition under a 20 s wall-clock limit.
 * untilImagesLoaded reads Picasso's internal dispatcher by reflection. newProcess resets static
 * singletons so that each test starts as if in a fresh process.
 */
package com.dalmeza.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 测试辅助: 在等待工作线程(HTTP回调、下载)时不断处理主线程消息
 */
public final class UiWait {
	private UiWait() {
	}

	/** 处理主线程消息，直到条件成立；超时则失败 */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// The looper is drained before each check, so a condition that only becomes true
				// after pending messages run still passes on the first pass.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 20 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * 像 until，但一次只处理一条消息，每条让时钟走 1 毫秒: 时钟不走时，轮播画廊的选中通知和滑动动画会不断重发自己，
	 * idle() 就停不下来
	 */
	public static void untilStepping(Callable<Boolean> condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		try {
			// The loop exits only when the looper has nothing due and the condition holds. While
			// tasks remain, one task runs and the clock moves 1 ms, so a message that reposts
			// itself with a delay eventually stops being due and the looper falls idle.
			while (!(looper.isIdle() && condition.call())) {
				if (looper.isIdle()) {
					Thread.sleep(10);
				} else {
					looper.runOneTask();
					ShadowSystemClock.advanceBy(Duration.ofMillis(1));
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in 20 s");
				}
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * 等 Picasso 做完手上的图片: 它的线程跨测试活着, 测试结束时没做完的角标图会在下一个测试里出错。
	 * 只看还在跑的: 测试结束时 Robolectric 清空各 Looper 的消息, 做完却没收到完成消息的图片永远留在 hunterMap 里
	 */
	public static void untilImagesLoaded() {
		until(() -> {
			// Private field names are looked up by string; if they differ, the lookup throws and
			// until reports it as an AssertionError.
			Field dispatcher = Picasso.class.getDeclaredField("dispatcher");
			dispatcher.setAccessible(true);
			Object running = dispatcher.get(Picasso.with(RuntimeEnvironment.getApplication()));
			Field hunters = running.getClass().getDeclaredField("hunterMap");
			hunters.setAccessible(true);
			for (Object hunter : ((Map<?, ?>) hunters.get(running)).values()) {
				Field future = hunter.getClass().getDeclaredField("future");
				future.setAccessible(true);
				// Any hunter whose future is not done keeps the wait going, while an empty map
				// passes at once.
				if (!((Future<?>) future.get(hunter)).isDone()) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * 像新进程一样清掉上一个测试留下的静态状态: 下载管理(它的数据库和 Context 属于上一个测试)、
	 * 下载回调、下载设置、账号数据库、已安装与可更新列表
	 */
	public static void newProcess() {
		try {
			for (Field field : new Field[] { DownloadService.class.getDeclaredField("downloadManager"),
					AgentApp.class.getDeclaredField("callBackManager"), DownloadSettings.class.getDeclaredField("instance"), UserInfoDao.class.getDeclaredField("instance") }) {
				field.setAccessible(true);
				// With a null receiver, Field.set writes the static field itself;
				// AgentApp.downloadManager is public, so it is reset directly below.
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		AgentApp.downloadManager = null;
		AgentApp.installedGames.clear();
		AgentApp.pendingUpdates.clear();
	}
}
