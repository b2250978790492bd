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
	public Object getItem(int arg0) {
		return gifts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		GiftViewHolder2 vh = null;
		if(arg1==null){
			arg1 = View.inflate(context, R.layout.gift_item, null);
			vh = new GiftViewHolder2();
			vh.name=(TextView) arg1.findViewById(R.id.tv_name);
			vh.description=(TextView) arg1.findViewById(R.id.tv_description);
			vh.validity=(TextView) arg1.findViewById(R.id.tv_validity);
			arg1.setTag(vh);
		}else{
			vh=(GiftViewHolder2) arg1.getTag();
		}
		GiftInfo gift = (GiftInfo) gifts.get(arg0);
		vh.name.setText(gift.name);
		vh.description.setText(gift.description);
		vh.validity.setText(gift.startTime+"-"+gift.endTime);
		
		return arg1;
	}

}
