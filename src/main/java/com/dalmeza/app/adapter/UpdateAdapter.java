/*
 * Lists games that have updates, each row showing an icon, name, current and new version, a note
 * and a control labelled "更新". A null list counts as empty. Each bind attaches a new
 * UpdateClickListener that queues the download for that row's FileInfo. Icons come from item.icon
 * only when the download settings allow images; otherwise a default icon is shown.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yayawanapp.R;

import com.dalmeza.app.model.FileInfo;
import com.dalmeza.app.apk.DownloadSettings;

import java.util.List;

public final class UpdateAdapter extends BaseAdapter {


	private Context context;
	private List items;

	public UpdateAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		// A null list gives zero rows, so getView is never asked for one.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		UpdateViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.update_item, null);
			holder = new UpdateViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_game_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.currentVersion = (TextView) convertView
					.findViewById(R.id.tv_ver_text);
			holder.newVersion = (TextView) convertView
					.findViewById(R.id.tv_newver_text);
			holder.note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.control = (TextView) convertView
					.findViewById(R.id.tv_control);
			convertView.setTag(holder);
		} else {
			holder = (UpdateViewHolder) convertView.getTag();
		}

		final FileInfo item = (FileInfo) items.get(position);
		if (DownloadSettings.getInstance(context).isShowImage()) {
			holder.icon.setImageDrawable(item.icon);
		} else {
			holder.icon.setImageResource(R.drawable.default_icon);
		}
		holder.name.setText(item.name);
		// The label is reset on every bind, and UpdateClickListener reads it to decide whether a
		// tap queues a download, so a rebind also clears a "更新中" label it set.
		holder.control.setText("更新");
		holder.currentVersion.setText("当前: " + item.ver);
		holder.newVersion.setText("最新: " + item.newVer);
		// A null or empty note shows blank text, clearing any note left from a recycled row.
		if (null != item.note && !"".equals(item.note)) {
			holder.note.setText(item.note);
		} else {
			holder.note.setText("");
		}
		holder.control.setOnClickListener(new UpdateClickListener(this,
				context, item));
		return convertView;
		
	}
}
