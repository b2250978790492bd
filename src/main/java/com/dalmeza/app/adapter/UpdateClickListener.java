/*
 * Queues an update download when the control of an update row is tapped. It copies the FileInfo's
 * id, download URL and name into a new GameInfo and hands it to AgentApp.downloadManager with the
 * app's callback manager. It then relabels the control "更新中". If the settings refuse downloading
 * now, a toast is shown instead.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.app.base.AgentApp;
import com.yayawanapp.R;

import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.apk.DownloadSettings;

public final class UpdateClickListener implements View.OnClickListener {

	final UpdateAdapter adapter;
	private FileInfo item;
	private Context context;
	
	public UpdateClickListener(UpdateAdapter adapter,Context context,FileInfo item) {
		this.adapter = adapter;
		this.item = item;
		this.context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_control:
			final TextView control = (TextView) v;
			try {
				// Acts only while the label reads "更新" and settings allow downloading now. The
				// changed label stops a second tap from queueing again.
				if ("更新".equals(control.getText())&&DownloadSettings.getInstance(context).canDownloadNow()) {
					// GameInfo carries only the three fields that the download manager is given
					// here.
					GameInfo game = new GameInfo();
					game.id = item.id;
					game.downUrl = item.downUrl;
					game.name = item.name;
					
					AgentApp.downloadManager.addNewDownload(game,true, true,AgentApp.getCallBackManager(context));
					control.setText("更新中");
					}else if ("更新".equals(control.getText())) {
						Toast.makeText(context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}

	
}
