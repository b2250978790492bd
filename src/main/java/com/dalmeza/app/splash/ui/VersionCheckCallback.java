/*
 * Handles the response to SplashActivity's version check. On success it stores the check time,
 * splits the body into updateInfo fields and compares versions with PackageUtils. A newer server
 * version shows a non-cancelable update dialog whose buttons go to UpdateConfirmListener or
 * UpdateCancelListener. Every other outcome, including a failed request or an exception, starts
 * the countdown.
 */
package com.dalmeza.app.splash.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.splash.update.UpdateInfo;
import com.yayawanapp.R;

/**
 * Parses "version|size|apkUrl|description" and offers an update when the local version is lower,
 * part by part.
 */
final class VersionCheckCallback extends RequestCallBack<String> {

	final SplashActivity activity;

	private final String localVersion;

	VersionCheckCallback(SplashActivity activity, String currentVersion) {
		super();
		this.activity = activity;
		localVersion = currentVersion;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
		activity.startCountdown();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			SharedPreferences.Editor mEditor = activity.preferences.edit();
			// The time is saved before parsing, so even a malformed response suppresses the next
			// check for 24 hours.
			mEditor.putLong("time", System.currentTimeMillis());
			mEditor.commit();
			activity.updateInfo = new UpdateInfo();
			String result = responseInfo.result;
			// With fewer than four fields this throws, and the catch below goes on to the main
			// screen.
			String[] temp = result.split("\\|");
			activity.updateInfo.version = temp[0];
			activity.updateInfo.size = temp[1];
			activity.updateInfo.apkUrl = temp[2];
			activity.updateInfo.description = temp[3];
			// Only a negative result offers the update; an equal or newer local version goes
			// straight to the countdown.
			if (PackageUtils.compareVersions(localVersion,
					activity.updateInfo.version) < 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("升级提醒");
				builder.setMessage(activity.updateInfo.description);
				builder.setCancelable(false);
				builder.setPositiveButton("确定",
						new UpdateConfirmListener(activity));
				builder.setNegativeButton("取消", new UpdateCancelListener(activity));
				activity.dialog = builder.create();
				activity.dialog.show();
			} else {
				activity.startCountdown();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			activity.startCountdown();
		}
	}

}
