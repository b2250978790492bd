/*
 * Click handler for a game row's control label. Type 3 games open HtmlGameDetailActivity with the
 * GameInfo as the "game" extra, and all other games drive a download through
 * AgentApp.downloadManager. The label text is the state: "下载" becomes "暂停", "暂停" or "等待" becomes
 * "继续", and "继续" becomes "暂停" again.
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
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.ui.HtmlGameDetailActivity;
import com.yayawanapp.R;

public final class GameButtonListener implements View.OnClickListener {
	final GameAdapter adapter;
	private DownloadInfo downloadInfo;
	private GameInfo game;
	
	
	public GameButtonListener(GameAdapter gameAdapter,GameInfo game) {
		this.adapter = gameAdapter;
		this.game = game;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_control:
			TextView control = (TextView) v;
			if(game.type == 3){
				Intent intent = new Intent(adapter.context,HtmlGameDetailActivity.class);
				intent.putExtra("game", game);
				adapter.context.startActivity(intent);
			}else{
			    try {
			    	
			    	// Looked up again on every click rather than kept from construction, because a
			    	// task may have been added or removed since the row was bound; null when the
			    	// manager has no task for this id.
			    	downloadInfo = AgentApp.downloadManager.contains(game.id);
			    	
			    	if ("下载".equals(control.getText())) {
			    		//添加下载任务
			    		if(DownloadSettings.getInstance(adapter.context).canDownloadNow()){
			    			// New downloads report to the shared callback manager; the label
			    			// changes only when the WiFi setting check allows the download.
			    			downloadInfo = AgentApp.downloadManager.addNewDownload(game, true, true, AgentApp.getCallBackManager(adapter.context));
			    			control.setText("暂停");
			    		} else {
			    			Toast.makeText(adapter.context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
			    		}
					}else if ("暂停".equals(control.getText()) || "等待".equals(control.getText())) {
						
						if (downloadInfo != null) {
							AgentApp.downloadManager.stopDownload(downloadInfo);
						}
						control.setText("继续");
					} else if ("继续".equals(control.getText())) {
						
						if(DownloadSettings.getInstance(adapter.context).canDownloadNow()){
							if(downloadInfo != null){
								// The resume also reports to the shared callback manager, whereas
								// DownloadClickListener passes its own InstallCallBack.
								AgentApp.downloadManager.resumeDownload(downloadInfo, AgentApp.getCallBackManager(adapter.context));
							}
							control.setText("暂停");
						} else {
							Toast.makeText(adapter.context, "当前设置不允许非WiFi网络下下载", Toast.LENGTH_SHORT).show();
						}
					} else if ("安装".equals(control.getText())) {
					}
					
					// Broadcast after every click on a game that is not type 3, whichever branch
					// ran.
					adapter.context.sendBroadcast(new Intent().setAction("com.dalmeza.count"));
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
			
			
			break;
		default:
			break;
		}
	}

}
