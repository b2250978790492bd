/*
 * Reacts to "com.dalmeza.count", which is sent after a download finishes or a package installs. It
 * shows or clears a status bar notification for running downloads and stores the "update" extra as
 * AgentApp.updateCount. It then reports the download and pending update counts to the listener set
 * through setCountListener.
 */
package com.dalmeza.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.ui.MainActivity;
import com.yayawanapp.R;

public final class DownloadCountReceiver extends BroadcastReceiver {
	private DownloadCountListener countListener;
	private UpdateListener updateListener;

	public final void setCountListener(DownloadCountListener countListener) {
		this.countListener = countListener;
	}

	public final void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalmeza.count")) {
			if (AgentApp.downloadManager != null &&
					AgentApp.downloadManager.getListDownNum() != null) {
				int count = AgentApp.downloadManager.getListDownNum()
						.size();
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Notification id 0 is used for both notify and cancel, so each broadcast replaces
				// the same notification. With 2 tasks the title reads "2个任务正在下载", and at 0 tasks
				// the notification is removed.
				if (count != 0) {
					Intent openIntent = new Intent(context,
							MainActivity.class);// 当点击消息时就会向系统发送openintent意图
					// CLEAR_TOP reuses an existing MainActivity in the task instead of stacking
					// another one.
					openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					openIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					openIntent.putExtra("notifi", true);
					// 接下来要定义一个pendingintent(延迟意图,当用户同意接受打开该应用程序时就相当于启动intent)
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, openIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);

					// ticker是状态栏显示的提示
					Notification notification = new Notification.Builder(context)
							.setSmallIcon(R.drawable.ic_launcher).setTicker("开始下载")
							.setWhen(System.currentTimeMillis())
							.setContentTitle(count + "个任务正在下载")
							.setContentText("点击打开下载列表")
							.setContentIntent(pendingIntent).build();
					manager.notify(0, notification);
				} else {
					manager.cancel(0);
				}
			}
			
			// Overwritten only when the extra is present, so broadcasts without it keep the
			// previous value.
			if(intent.hasExtra("update"))
			AgentApp.updateCount = 	intent.getIntExtra("update",0);
			

			if (AgentApp.downloadManager != null) {
				// The listener gets getDownloadInfoListCount, not the getListDownNum size shown in
				// the notification.
				int downloadSize = AgentApp.downloadManager
						.getDownloadInfoListCount();
				int updateSize = AgentApp.pendingUpdates.size();
				if (countListener != null)
					countListener.onCountChanged(downloadSize, updateSize);// 更新提示数量
			}
			
		}else if(intent.getAction().equals("com.dalmeza.showdown")){
			
		
		}
	}
}
