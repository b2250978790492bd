/*
 * Caller-side callback for one download row. While loading it drives the row's progress bar and
 * percent text, and on success it removes the finished task through AgentApp.downloadManager.
 */
package com.dalmeza.app.download;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.base.AgentApp;

public class DownloadRowCallBack extends RequestCallBack {

	private Context mContext;
	private DownloadInfo mDownloadInfo;
	private ViewHolder mHolder;

	public DownloadRowCallBack(Context context, DownloadInfo downloadInfo) {
		this.mContext = context;
		this.mDownloadInfo = downloadInfo;
	}

	public DownloadRowCallBack(Context context, DownloadInfo downloadInfo,
			ViewHolder mViewHolder) {
		this.mContext = context;
		this.mDownloadInfo = downloadInfo;
		this.mHolder = mViewHolder;
	}

	   public void onLoading(long total, long current, boolean isUploading) {
	        super.onLoading(total, current, isUploading);
	        // Built without a holder, it updates no views and acts only on success.
	        if (mHolder != null) {
                mHolder.mLoading.setMax((int)total);
                mHolder.mLoading.setProgress((int)current);
                // A zero total is skipped to avoid dividing by zero; e.g. 512 of 2048 bytes shows
                // 25%.
                if(total!=0){
                	int progress = (int) (current*100/total);
                	mHolder.mLoadingText.setText(progress+"%");
                }
           
	        }
	}
	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// Removal drops the task record but keeps the downloaded file, as removeDownload does.
			if (mDownloadInfo != null)
			AgentApp.downloadManager.removeDownload(mDownloadInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
