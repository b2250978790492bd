/*
 * Shows a conversation of FaqInfo entries in two layouts: type 1 uses server_item and type 2 uses
 * person_item, each with its own holder class. getItemViewType returns the entry's own type, so
 * the list recycles a row only into an entry of the same type. That is what lets getView cast the
 * tag to the matching holder.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yayawanapp.R;

import com.dalmeza.app.model.FaqInfo;

import java.util.LinkedList;

public final class MessageAdapter extends BaseAdapter {

	private Context context;
	private LinkedList items;

	public MessageAdapter(Context context, LinkedList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The list expects view types from 0 to this count minus 1; with 3, types 1 and 2 fall in
		// range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		FaqInfo info = (FaqInfo) items.get(position);
		return info.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerMessageHolder serverHolder = null;
		PersonMessageHolder personHolder = null;
		FaqInfo info = (FaqInfo) items.get(position);
		int type = getItemViewType(position);
		if (null == convertView) {
			// A new row is inflated for the entry's type, and its holder is stored as the tag.
			if (type == 1) {
				convertView = View.inflate(context, R.layout.server_item, null);

				serverHolder = new ServerMessageHolder(this);
				serverHolder.text = (TextView) convertView
						.findViewById(R.id.tv_message);
				convertView.setTag(serverHolder);
			} else if (type == 2) {
				convertView = View.inflate(context, R.layout.person_item, null);

				personHolder = new PersonMessageHolder(this);
				personHolder.text = (TextView) convertView
						.findViewById(R.id.tv_message);
				convertView.setTag(personHolder);
			}
		} else {
			// The recycled view came from a row of the same type, so the tag's holder class
			// matches.
			if (type == 1) {
				serverHolder = (ServerMessageHolder) convertView.getTag();
			} else if (type == 2) {
				personHolder = (PersonMessageHolder) convertView.getTag();
			}
		}

		// Only the message text changes from bind to bind.
		if (type == 1) {
			serverHolder.text.setText(info.content);
		} else if (type == 2) {
			personHolder.text.setText(info.content);
		}

		return convertView;

	}

}
