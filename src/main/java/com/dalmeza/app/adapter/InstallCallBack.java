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

	InstallCallBack(DownloadClickListener click) {
		super();
		clickListener = click;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo<File> arg0) {
		try {
			AgentApp.downloadManager.removeDownload(clickListener.info);
		} catch (DbException e) {
			e.printStackTrace();
		}
		File file = arg0.result;
		PackageUtils.installApk(clickListener.adapter.context,file);
	}

}
