/*
 * Downloads an update APK on a worker thread and hands it to the system installer. It does so only
 * if the archive has this app's package name and the same set of signing certificates as the
 * installed app. On any failure it deletes the file, dismisses the progress dialog and sends
 * message 3 to the activity's handler, which starts the countdown to the main screen.
 */
package com.dalmeza.app.splash.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

final class ApkDownloadTask implements Runnable {

	final SplashActivity activity;
	private String apkUrl;
	private String savePath;

	public ApkDownloadTask(SplashActivity splashActivity, String apkUrl,
			String apkSavePath) {
		this.activity = splashActivity;
		this.apkUrl = apkUrl;
		this.savePath = apkSavePath;
	}

	@Override
	public final void run() {
		try {
			File file = activity.downloadFile(apkUrl, savePath);

			// downloadFile returns null for any non-200 response, which takes the same failure
			// path as a mismatched archive.
			if (file == null || !matchesInstalledPackage(file)) {
				if (file != null) {
					file.delete();
				}
				activity.progressDialog.dismiss();
				activity.handler.sendEmptyMessage(3);
				return;
			}

			Log.i("SplashActivity", "下载成功");
			activity.progressDialog.dismiss();
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			activity.finish();
			activity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			activity.handler.sendEmptyMessage(3);
		}
	}

	private boolean matchesInstalledPackage(File file)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
				PackageManager.GET_SIGNATURES);
		Signature[] archiveSigs = archive.signatures;
		Signature[] installedSigs = installed.signatures;
		if (archiveSigs == null || installedSigs == null
				|| archiveSigs.length == 0 || installedSigs.length == 0) {
			return false;
		}
		// Sets ignore order and duplicates: certificates {A,B} against {B,A} match, while {A}
		// against {A,B} does not.
		return new HashSet<Signature>(Arrays.asList(archiveSigs))
				.equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
	}

}
