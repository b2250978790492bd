/*
 * Shows categories as image-and-label cells, reusing inflated rows through a CategoryViewHolder
 * stored as the view tag. On every bind, each cell's image is resized from the screen width: half
 * the display width less 10, with the height scaled by 104/220.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yayawanapp.R;

import com.dalmeza.app.model.CategoryInfo;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {
	
	/**
	 * Kept so each bind can read the display width when sizing the cell image.
	 */
	private WindowManager windowManager;
	private ArrayList items;
	private Context context;
	
	public CategoryAdapter(Context context,ArrayList items) {
		this.items = items;
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryInfo item = (CategoryInfo) getItem(position);
		CategoryViewHolder holder;
		// View lookups run only when a row is first inflated; later binds read the holder back
		// from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.category_item, null);
			holder = new CategoryViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_category_img);
			
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_category_text);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// E.g. a 720 px wide display gives width 350 and height 350*104/220 = 165 under integer
		// division.
		int width = windowManager.getDefaultDisplay().getWidth() / 2 - 10;
		int height = width * 104 / 220;
		ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
		params.width = width;
		params.height = height;
		holder.icon.setLayoutParams(params);
		// sortIndex is passed straight in as a drawable resource id, so it must hold a valid
		// resource reference.
		holder.icon.setImageResource(item.sortIndex);
		holder.text.setText(item.name);
		return convertView;
	}

}
