/*
 * Sits between the library and the caller's callback for one task. Every event first updates the
 * DownloadInfo and saves it through the manager, then passes to the caller's callback if there is
 * one. Finishing either way calls startWaiting, so a queued task can take the freed slot.
 */
package com.dalmeza.app.download;

import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 包住调用方的回调：先把状态、进度和文件长度记入下载任务，再转给调用方
 */
final class DownloadStateCallBack extends RequestCallBack<File> {
	final DownloadManager manager;
	private final DownloadInfo info; // 对应的下载任务
	private final RequestCallBack callBack; // 调用方的回调

	DownloadStateCallBack(DownloadManager manager, DownloadInfo info, RequestCallBack callBack) {
		this.manager = manager;
		this.info = info;
		this.callBack = callBack;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		info.setState(HttpHandler.State.LOADING);
		info.setFileLength(total);
		info.setProgress(current);
		// Saved on every progress event, so a later restart loads the last reported progress.
		save();
		// 下载中页面随广播刷新, 显示新的进度
		manager.context.sendBroadcast(new Intent("com.dalmeza.count"));
		if (callBack != null) {
			callBack.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File file = responseInfo.result;
		info.setState(HttpHandler.State.SUCCESS);
		// The path comes from the returned file, which may differ from the requested one when
		// autoRename is on.
		info.setFileSavePath(file.getPath());
		info.setFileLength(file.length());
		info.setProgress(file.length());
		save();
		if (callBack != null) {
			callBack.onSuccess(responseInfo);
		}
		// The task is already SUCCESS here, so it no longer counts as running when the queue is
		// drained.
		manager.startWaiting();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		info.setState(HttpHandler.State.FAILURE);
		save();
		if (callBack != null) {
			callBack.onFailure(error, msg);
		}
		manager.startWaiting();
	}

	private void save() {
		try {
			manager.save(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
