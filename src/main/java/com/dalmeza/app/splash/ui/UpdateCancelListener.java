/*
 * Handles declining the update: if updateInfo.mustUpdate is set the process exits, otherwise the
 * splash continues to the main screen through the countdown.
 */
package com.dalmeza.app.splash.ui;

import android.content.DialogInterface;
import android.util.Log;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	UpdateCancelListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.i("SplashActivity", "用户取消,进入主界面");
		if (activity.updateInfo.mustUpdate) {
			System.exit(0);
		} else {
			activity.startCountdown();
		}
	}
}
