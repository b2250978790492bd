/*
 * Click handler for the control label of one row in the download list, which pauses or resumes
 * that row's DownloadInfo. The label text itself holds the state: "暂停" (pause) or "等待" (waiting)
 * stops the download and shows "继续" (continue), and "继续" resumes it and shows "暂停".
 */
package com.dalmeza.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadInfo;
import com.dalmeza.app.download.ViewHolder;
import com.yayawanapp.R;

public final class DownloadClickListener implements View.OnClickListener {
	
	DownloadInfo info;
	private ViewHolder h;
	final GameDownAdapter adapter;

	public DownloadClickListener(GameDownAdapter adapter, DownloadInfo info, ViewHolder h) {
		this.adapter = adapter;
		this.info = info;
		this.h = h;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_control:
			TextView control = (TextView) v;
				try {
					if ("暂停".equals(control.getText()) || "等待".equals(control.getText())) {

						if (info != null) {
							AgentApp.downloadManager.stopDownload(info);
						}
						control.setText("继续");
					} else if ("继续".equals(control.getText())) {

						if(DownloadSettings.getInstance(adapter.context).canDownloadNow()){
							if(info != null){
								InstallCallBack cb = new InstallCallBack(this);
								// A new InstallCallBack is stored under this info and passed to
								// the resume, so a finished download removes its task and installs
								// the file.
								AgentApp.getCallBackManager(adapter.context).mDownloadCallBacks.put(info, cb);
								AgentApp.downloadManager.resumeDownload(info, cb);
							}
							control.setText("暂停");
						} else {
							Toast.makeText(adapter.context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
						}
					} 
					// Sent after every click on the label, even when the WiFi setting refused the
					// resume or info was null.
					adapter.context.sendBroadcast(new Intent().setAction("com.dalmeza.count"));
				} catch (DbException e) {
					e.printStackTrace();
				}

			
			
			break;
		default:
			break;
		}
	}

	
	
}
