/*
 * Adapter for packages with an open button, sharing the package_item layout and ViewHolder with
 * ApkListAdapter. Every row gets the same control text and a version line built from item.ver. A
 * PackageOpenClickListener created on each bind carries the row's FileInfo to the click.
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
 * List of packages, each with an open button.
 */
public final class InstalledListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public InstalledListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty, so the list never asks for a row and the cast in getView is
		// never reached.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are recycled: only a fresh inflate looks up its views, and a reused row takes its
		// ViewHolder back from the tag.
		if (null == view) {
			view = View.inflate(context, R.layout.package_item, null);
			holder = new ViewHolder();
			holder.mIcon = ((ImageView) view.findViewById(R.id.iv_game_icon));
			holder.mName = ((TextView) view.findViewById(R.id.tv_game_name));
			holder.mLoadingText = (TextView) view.findViewById(R.id.tv_loading_text);
			holder.mControl = (TextView) view.findViewById(R.id.tv_control);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		FileInfo item = (FileInfo) items.get(pos);
		// With the image setting off, the bundled default icon replaces the package's own icon.
		if (DownloadSettings.getInstance(context).isShowImage()) {
			holder.mIcon.setImageDrawable(item.icon);
		} else {
			holder.mIcon.setImageResource(R.drawable.default_icon);
		}
		holder.mName.setText(item.name);

		// The click listener matches this exact text, so both must change together.
		holder.mControl.setText("打开");
		// The status line shows the version, e.g. a ver of "1.2" reads 版本: 1.2.
		holder.mLoadingText.setText("版本: " + item.ver);
		// Built anew on each bind, so a recycled row opens the package it now shows.
		holder.mControl.setOnClickListener(new PackageOpenClickListener(this, context, item));
		return view;
	}

}
