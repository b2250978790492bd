/*
 * List adapter for the download list that binds one DownloadInfo per row into a ViewHolder kept in
 * the row's tag. Each bind creates a DownloadRowCallBack for the row, stores a DownloadCallBack
 * for the info in the callback manager and attaches a DownloadClickListener. It sets the control
 * label from the info's state, so the listener reads the right text back. Progress appears as a
 * bar and as a whole percentage.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadInfo;
import com.dalmeza.app.download.DownloadRowCallBack;
import com.dalmeza.app.download.ViewHolder;
import com.yayawanapp.R;

import java.util.List;

public final class GameDownAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * May be null; getCount and getItem then report an empty list.
	 */
	private List items;
	
	public GameDownAdapter(Context context, List items) {
		this.context= context;
		this.items = items;
	}


	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gamedown_item, null);
			h = new ViewHolder();
			h.mIcon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
			h.mName = (TextView) convertView.findViewById(R.id.tv_game_name);
			h.mLoading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			h.mLoadingText = (TextView) convertView.findViewById(R.id.tv_loading_text);
			h.mControl = ((TextView) convertView.findViewById(R.id.tv_control));
			convertView.setTag(h);
			
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		
		//获取列表中的对象
		DownloadInfo info = (DownloadInfo) items.get(position);
		// Created on every bind, including for recycled rows, and not kept by the adapter.
		new DownloadRowCallBack(context, info, h);
		// Stored under the same info key that DownloadClickListener uses for its InstallCallBack.
		AgentApp.getCallBackManager(context).mDownloadCallBacks.put(info, new DownloadCallBack(this));
		h.mName.setText(info.getFileName());
		h.mControl.setOnClickListener(new DownloadClickListener(this, info, h));
		// SUCCESS shows "安装" (install); CANCELLED, FAILURE and STOPPED all show "继续" so that a
		// click resumes.
		com.lidroid.xutils.http.HttpHandler.State state = info.getState();
		if (state != null) {
			switch (state) {
			case WAITING:
				h.mControl.setText("等待");
				break;
			case FAILURE:
				h.mControl.setText("继续");
				break;
			case LOADING:
				h.mControl.setText("暂停");
				break;
			case STARTED:
				h.mControl.setText("暂停");
				break;
			case CANCELLED:
				h.mControl.setText("继续");
				break;
			case SUCCESS:
				h.mControl.setText("安装");
				break;
			case STOPPED:
				h.mControl.setText("继续");
			default:
				break;
			}
		}
		long length = info.getFileLength();
		long cuLength = info.getProgress();
		h.mLoading.setMax((int) length);
		h.mLoading.setProgress((int) cuLength);
		if (length != 0) {
			// Multiplies before dividing so that integer division keeps precision: for example,
			// 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25%. A zero length takes the 0%
			// branch instead of dividing by zero.
			int loadProgress = (int) (cuLength * 100 / length);
			h.mLoadingText.setText(loadProgress + "%");
		} else {
			h.mLoadingText.setText("0%");
		}
		
		// A null or empty URL loads update_icon1, which differs from the default_icon used when
		// images are disabled; both cases use default_icon as the placeholder.
		if(info.getImgUrl() != null && !"".equals(info.getImgUrl())){
			if(DownloadSettings.getInstance(context).isShowImage()){
				Picasso.with(context).load(info.getImgUrl()).placeholder(R.drawable.default_icon).into(h.mIcon, null);
			}else {
				Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(h.mIcon, null);
			}
		}else {
			Picasso.with(context).load(R.drawable.update_icon1).placeholder(R.drawable.default_icon).into(h.mIcon, null);
		}
		
		return convertView;
	}

}
