/*
 * Keeps at most one delayed FinishListener posted on a Handler. Each onActivity removes the
 * pending one and posts a fresh countdown of 300000 ms, while onPause and shutdown only remove it.
 */
package com.syderix.core;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫描界面一段时间没有扫到东西就关闭它，以免相机一直开着。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;// 无操作5分钟后关闭

	/**
	 * Bound to the looper of the thread that constructs it, which is also where the finish will
	 * run.
	 */
	private final Handler handler = new Handler();
	private final FinishListener finishListener;// 到时关闭界面

	public InactivityTimer(Activity activity) {
		finishListener = new FinishListener(activity);
	}

	/**
	 * 有了动作，重新计时
	 */
	public void onActivity() {
		handler.removeCallbacks(finishListener);
		handler.postDelayed(finishListener, INACTIVITY_DELAY_MS);
	}

	public void onResume() {
		onActivity();
	}

	public void onPause() {
		handler.removeCallbacks(finishListener);
	}

	public void shutdown() {
		onPause();
	}
}
