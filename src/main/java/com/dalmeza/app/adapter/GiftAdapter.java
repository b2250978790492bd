/*
 * List adapter that shows one GiftInfo per row with its name, description and validity range, and
 * reuses inflated gift_item rows through a GiftValidityViewHolder kept in the view tag.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeza.app.model.GiftInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 礼包列表
 */
public final class GiftAdapter extends BaseAdapter {

	/**
	 * Must not be null, because getCount calls size() without a check; getView casts each element
	 * to GiftInfo.
	 */
	private ArrayList gifts;
	private Context context;

	public GiftAdapter(Context context, ArrayList gifts) {
		this.context = context;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GiftValidityViewHolder vh = null;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.gift_item, null);
			vh = new GiftValidityViewHolder();
			vh.name=(TextView) convertView.findViewById(R.id.tv_name);
			vh.description=(TextView) convertView.findViewById(R.id.tv_description);
			vh.validity=(TextView) convertView.findViewById(R.id.tv_validity);
			convertView.setTag(vh);
		}else{
			vh=(GiftValidityViewHolder) convertView.getTag();
		}
		GiftInfo gift = (GiftInfo) gifts.get(position);
		vh.name.setText(gift.name);
		vh.description.setText(gift.description);
		// Start and end are joined with a hyphen exactly as stored, with no date formatting, so
		// the text reads start, hyphen, end.
		vh.validity.setText(gift.startTime+"-"+gift.endTime);
		
		return convertView;
	}

}
