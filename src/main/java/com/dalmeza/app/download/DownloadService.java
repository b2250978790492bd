/*
 * Lazily creates one DownloadManager on the application context and starts this service each time
 * it is fetched, so stopAllDownload runs when the service is destroyed.
 */
package com.dalmeza.app.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：持有进程内唯一的下载管理，服务结束时停下并保存进行中的下载
 */
public class DownloadService extends Service {
	private static DownloadManager downloadManager; // 进程内唯一的下载管理

	public static DownloadManager getDownloadManager(Context context) {
		Context appContext = context.getApplicationContext();
		if (downloadManager == null) {
			downloadManager = new DownloadManager(appContext);
		}
		// Started on every call; startService on a running service does not create another
		// instance.
		appContext.startService(new Intent(appContext, DownloadService.class));
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (downloadManager != null) {
			downloadManager.stopAllDownload();
		}
		super.onDestroy();
	}
}
