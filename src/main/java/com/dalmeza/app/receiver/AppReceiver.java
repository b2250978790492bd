/*
 * Runs when a package is installed and finds the APK this app downloaded for that package. It
 * moves that APK's entry to the top of the installed list, drops it from pending updates and
 * broadcasts a count refresh. Then it deletes the APK file if auto-delete is enabled.
 */
package com.dalmeza.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmeza.app.apk.ApkScanner;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class AppReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent.getAction().equals(
				Intent.ACTION_PACKAGE_ADDED)) {
			String pkg = intent.getDataString();
			// 去掉 "package:" 前缀
			String pkg_name = pkg.substring(8);
			File apk = null;
			FileInfo mFileInfo = null;
			ArrayList<FileInfo> downloadedApps = ApkScanner
					.listDownloadedApks(context);
			for (int i = 0; i < downloadedApps.size(); i++) {
				FileInfo app = downloadedApps.get(i);
				// There is no break, so when several APKs match, the last one listed is used.
				if (pkg_name.equals(app.packageName)) {
					apk = app.file;
					mFileInfo = app;
				}

			}

			// 不是从本应用下载的包没有安装包信息, 不进已安装列表; 新版本替换它的旧版本, 也不再待更新
			if (mFileInfo != null) {
				AgentApp.installedGames.remove(mFileInfo);
				// Removing and then inserting at index 0 puts the entry first instead of appending
				// it.
				AgentApp.installedGames.add(0, mFileInfo);
				AgentApp.pendingUpdates.remove(mFileInfo);
				context.sendBroadcast(new Intent().setAction("com.dalmeza.count"));
			}

			if (apk != null && apk.exists()) {
				if (DownloadSettings.getInstance(context)
						.isAutoDeleteFile()) {
					apk.delete();
				}
			}


		}
    }
}
