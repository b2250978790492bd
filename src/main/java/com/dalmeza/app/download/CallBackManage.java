/*
 * Completes finished downloads. When a download request succeeds, every task in the download
 * manager's list that is in SUCCESS state has its matching registered callbacks notified, and is
 * then removed from the manager. Afterwards it broadcasts "com.dalmeza.count" so
 * DownloadCountReceiver refreshes its notification and counts, and it passes the downloaded file
 * to PackageUtils.installApk.
 */
package com.dalmeza.app.download;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallBackManage extends RequestCallBack {

	public Context mContext;
	public ArrayList mCallBacks = new ArrayList();
	/**
	 * Keyed by DownloadInfo, whose equality looks only at id, so there is at most one entry per
	 * task id.
	 */
	public HashMap mDownloadCallBacks = new HashMap();

	public CallBackManage(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// Every task in SUCCESS state is handled here, not only the task this response belongs to.
		List downloadInfoList = AgentApp.downloadManager.getDownloadInfoList();
		for (int i = 0; i < downloadInfoList.size(); i++) {
			DownloadInfo downloadInfo = (DownloadInfo) downloadInfoList.get(i);
			if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
				// 通知该下载任务对应的回调
				Set entrySet = this.mDownloadCallBacks.entrySet();
				Iterator iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					if (((DownloadInfo) entry.getKey()).getId() == downloadInfo
							.getId()) {
						RequestCallBack callback = (RequestCallBack) entry
								.getValue();
						callback.onSuccess(responseInfo);
					} else {
						continue;
					}
				}
				try {
					AgentApp.downloadManager.removeDownload(downloadInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			} else {
				continue;
			}
		}
		// The file installed is always this response's result, whichever tasks the loop handled.
		File result = (File) responseInfo.result;

		mContext.sendBroadcast(new Intent().setAction("com.dalmeza.count"));

		PackageUtils.installApk(mContext, result);
	}

}
