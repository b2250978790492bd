/*
 * List adapter for game rows. getView inflates or reuses a row and binds the name, creation date
 * and summary text from the GameInfo at that position. It then attaches fresh click and checkbox
 * listeners bound to that game. The icon is loaded through Picasso with a GameIconTransformer that
 * adds a status badge, unless the URL is empty or images are turned off. The listeners and the
 * transformer reach back into this adapter for its context and for notifyDataSetChanged.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class HtmlGameListAdapter extends BaseAdapter {
	
	/**
	 * Package-private so the listeners and the icon transformer can use it to start activities and
	 * fetch badges.
	 */
	Context context;
	
	private ArrayList items;

	public HtmlGameListAdapter(Context context, ArrayList result) {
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
		return position;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		HtmlGameViewHolder holder = null;
		GameInfo model = (GameInfo) items.get(pos);
		getItemViewType(pos);

		if (null == view) {
			view = View.inflate(context, R.layout.html_game_item, null);

			holder = new HtmlGameViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.iv_game_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_game_name);
			holder.description = (TextView) view
					.findViewById(R.id.tv_description);
			holder.createTime = (TextView) view
					.findViewById(R.id.tv_create_time);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_html);
			holder.control = (TextView) view.findViewById(R.id.tv_control);
			view.setTag(holder);
		} else {
			holder = (HtmlGameViewHolder) view.getTag();
		}

		holder.name.setText(model.name);
		holder.createTime.setText(model.createDate);
		// The description line shows the summary field; the checkbox listener swaps the two
		// fields.
		holder.description.setText("简介 : " +model.summary);

		// New listeners replace the previous game's on every bind, so a recycled row acts on the
		// item it now shows.
		holder.control.setOnClickListener(new HtmlGameClickListener(this,model));
		holder.checkBox.setOnCheckedChangeListener(new HtmlGameCheckListener(this,model));

		// A null or empty icon URL, or images switched off in DownloadSettings, selects the
		// default icon branch.
		if (model.icon != null && !"".equals(model.icon) && DownloadSettings.getInstance(context).isShowImage()) {
			// 获取角标bitmap
			Picasso.with(context).load(model.icon)
					.placeholder(R.drawable.default_icon).transform(new GameIconTransformer(this, model))
					.into(holder.icon, null);
		} else {
			Picasso.with(context).load(R.drawable.default_icon)
					.placeholder(R.drawable.default_icon).into(holder.icon, null);
		}

		return view;
	}
}
