/*
 * Adapter for the downloaded-package list. Each row inflates package_item, caches its views in a
 * ViewHolder stored as the view's tag, and fills them from one FileInfo. The control text and the
 * status line follow item.installed. A fresh ApkClickListener bound to the item reads that text
 * back on click to choose install or uninstall. The list is held by reference, so the caller
 * changes it and then calls notifyDataSetChanged.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.download.ViewHolder;
import com.dalmeza.app.model.FileInfo;
import com.yayawanapp.R;

import java.util.List;

/**
 * List of downloaded packages with an install or uninstall button.
 */
public final class ApkListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;

	public ApkListAdapter(Context context, List result) {
		this.context = context;
		this.items = result;
	}

	public int getCount() {
		// A null list counts as empty, so getView is never reached with it.
		return items == null ? 0 :items.size();
	}

	public Object getItem(int position) {
		return  items==null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means a new row; otherwise the holder tag set here is reused, so
		// findViewById runs only once per row view.
		if (null == view) {
			view = View.inflate(context, R.layout.package_item, null);
			holder = new ViewHolder();
			holder.mIcon = ((ImageView) view.findViewById(R.id.iv_game_icon));
			holder.mName = ((TextView) view.findViewById(R.id.tv_game_name));
			holder.mLoadingText = (TextView) view.findViewById(R.id.tv_loading_text);
			holder.mControl = ((TextView) view.findViewById(R.id.tv_control));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		FileInfo item = (FileInfo)items.get(pos);
		// The image setting is read on every bind, so toggling it shows on the next refresh.
		if (DownloadSettings.getInstance(context).isShowImage()) {
			holder.mIcon.setImageDrawable(item.icon);
		} else {
			holder.mIcon.setImageResource(R.drawable.default_icon);
		}
		holder.mName.setText(item.name);

		// The button text decides the click action, so it must match ApkClickListener
		// exactly.
		if(item.installed){
			holder.mControl.setText("卸载");
			holder.mLoadingText.setText("安装完成");
		}else{
			holder.mControl.setText("安装");
			holder.mLoadingText.setText("下载完成");
		}
		
		// A new listener is created on every bind, so a recycled row never acts on the item it
		// showed before.
		holder.mControl.setOnClickListener(new ApkClickListener(this, context, item));
		return view;
	}
}
