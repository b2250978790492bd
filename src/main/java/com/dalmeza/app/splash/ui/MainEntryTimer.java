/*
 * A one-second countdown that opens MainActivity and finishes the splash when it ends; ticks do
 * nothing, and SplashActivity cancels it in onDestroy.
 */
package com.dalmeza.app.splash.ui;

import android.content.Intent;
import android.os.CountDownTimer;

import com.dalmeza.app.ui.MainActivity;

final class MainEntryTimer extends CountDownTimer {
	final SplashActivity activity;

	MainEntryTimer(SplashActivity splashActivity) {
		super(1000, 1000);
		activity = splashActivity;
	}

	@Override
	public final void onFinish() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
