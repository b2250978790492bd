/*
 * Turns any of three events into finishing one Activity: a dialog button click, a dialog cancel,
 * or being run as a Runnable, which is how InactivityTimer posts it. The first two simply call
 * run.
 */
package com.syderix.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 关闭界面：用于相机错误对话框的按钮和取消，以及无操作超时。
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		run();
	}

	@Override
	public void run() {
		activityToFinish.finish();
	}
}
