/*
 * List adapter for gift entries. Each row is inflated from the gifts item layout once, and its
 * views are cached in a GiftViewHolder stored as the row's tag. Every bind then fills the name,
 * description and icon from the GiftInfo at that position. The list passed in is held by
 * reference, so later changes to it are what getCount and getView read.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.model.GiftInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class GiftListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Raw list whose elements must each be a GiftInfo, because getView casts them.
	 */
	private ArrayList items;
	
	public GiftListAdapter(Context context, ArrayList result) {
		this.context = context;
		this.items = result;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		GiftViewHolder holder = null;

		// A recycled row already carries its holder as tag, so the findViewById lookups run only
		// for newly inflated rows.
		if (null == view) {
			view = View.inflate(context, R.layout.gifts_item, null);
			holder = new GiftViewHolder();
			holder.name = ((TextView) view.findViewById(R.id.tv_name));
			holder.icon = ((ImageView) view.findViewById(R.id.iv_icon));
			holder.description = ((TextView) view.findViewById(R.id.tv_description));
			view.setTag(holder);
		} else {
			holder = (GiftViewHolder) view.getTag();
		}

		GiftInfo item = (GiftInfo) items.get(pos);
		// Shown as "name - gameName"; a null part appears as the text "null".
		holder.name.setText(item.name + " - " + item.gameName);
		holder.description.setText(item.description);
		// Loaded asynchronously with no placeholder, so a recycled row can show the previous icon
		// until the new one arrives.
		Picasso.with(context).load(item.icon).into(holder.icon, null);
		return view;
	}
}
