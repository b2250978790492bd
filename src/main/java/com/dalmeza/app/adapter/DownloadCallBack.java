/*
 * Request callback that GameDownAdapter stores in the callback manager for each download row,
 * keyed by that row's DownloadInfo; loading progress is passed unchanged to the xUtils base class.
 */
package com.dalmeza.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class DownloadCallBack extends RequestCallBack  {
	final GameDownAdapter adapter;

	DownloadCallBack(GameDownAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {

	}

}
