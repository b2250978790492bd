/*
 * Download callback that DownloadClickListener registers when it resumes a task. On success it
 * removes the task from the download manager and hands the downloaded file to
 * PackageUtils.installApk.
 */
package com.dalmeza.app.adapter;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;

import java.io.File;

final class InstallCallBack extends RequestCallBack<File>  {
	final DownloadClickListener clickListener;

	InstallCallBack(DownloadClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		try {
			// A failed removal is only logged, so installation still runs.
			AgentApp.downloadManager.removeDownload(clickListener.info);
		} catch (DbException e) {
			e.printStackTrace();
		}
		PackageUtils.installApk(clickListener.adapter.context,responseInfo.result);
	}

}
