/*
 * Runs on the main thread and turns messages from the activity's helpers into UI actions, keyed by
 * msg.what. Code 1 shows the network dialog and 2 shows the update dialog. Codes 3 and any unknown
 * code start the countdown. Code 4 swaps in splashBitmap, and 5 updates download progress.
 */
package com.dalmeza.app.splash.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.yayawanapp.R;

final class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showNetworkErrorDialog();
			break;
		case 2:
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
			break;
		case 3:
			activity.startCountdown();
			break;
		case 4:
			if (activity.splashBitmap != null) {
				activity.splashImage.setImageBitmap(activity.splashBitmap);
			}
			break;
		case 5:
			if (activity.progressDialog != null) {
				// msg.obj must be an Integer byte count, as downloadFile sends; the maximum is
				// reset from fileLength on every message.
				Integer number = (Integer) msg.obj;
				activity.progressDialog.setMax(activity.fileLength);
				activity.progressDialog.setProgress(number);
			}
			break;
		default:
			activity.startCountdown();
		}
	}
}
