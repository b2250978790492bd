/*
 * Receives the server's package list and caches the raw text under "package". It adds the parsed
 * entries, with version info filled in, to AgentApp's installed list. Entries kept by
 * filterUpdatable go into the pending-update list. When that list is non-empty, its size is
 * broadcast with the "com.dalmeza.count" action. Failures are only printed.
 */
package com.dalmeza.app.splash.ui;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.parser.ResponseParser;

final class PackageListCallback extends RequestCallBack<String> {
	final SplashActivity activity;

	PackageListCallback(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			CacheFileStore.writeEntry("package", responseInfo.result);
			AgentApp.installedGames.addAll(PackageUtils.fillVersionInfo(
					activity.context,
					ResponseParser.parsePackList(responseInfo.result)));
			AgentApp.pendingUpdates.addAll(PackageUtils.filterUpdatable(PackageUtils
					.fillVersionInfo(activity.context, ResponseParser.parsePackList(responseInfo.result))));
			// The count sent is the list's total size, including entries added by earlier
			// responses, because this code only appends to the list.
			if (AgentApp.pendingUpdates.size() != 0) {
				Intent intent = new Intent();
				intent.putExtra("update", AgentApp.pendingUpdates.size());
				intent.setAction("com.dalmeza.count");
				activity.context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
