/*
 * Handles accepting the update: with external storage mounted it shows the progress dialog and
 * runs an ApkDownloadTask on a new thread, saving to Down's target for "newVersion".
 */
package com.dalmeza.app.splash.ui;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.dalmeza.app.download.Down;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	UpdateConfirmListener(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted storage only a toast appears; the dialog closes and neither the download
		// nor the countdown starts.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity.getApplicationContext(), "sd卡不可用",
					Toast.LENGTH_SHORT).show();
			return;
		}
		ApkDownloadTask downloadRunnable = new ApkDownloadTask(activity,
				activity.updateInfo.apkUrl, Down.getTarget("newVersion"));
		activity.progressDialog.show();
		new Thread(downloadRunnable).start();
	}
}
