/*
 * Builds a month-by-month timeline. Each row binds one TimeLineInfo: its time text is the month
 * label. For each dataMap entry, a day block is inflated with a circle icon and one line per
 * string, then added to the row. The circle marks the day as today, later or earlier only within
 * the current month, and the vertical line's height is computed from the number of lines. Strings
 * are split on "-" and spaces, and the part after the first "-" becomes the game id for
 * TimelineClickListener.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yayawanapp.R;

import com.dalmeza.app.model.TimeLineInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map.Entry;
import java.util.Set;

public final class TimelineAdapter extends BaseAdapter {

	Context context;
	private ArrayList items;

	public TimelineAdapter(Context context, ArrayList items) {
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
	public View getView(int position, View convertView,ViewGroup parent) {
		
		TimelineViewHolder holder = null;
		if(null == convertView){
			
			convertView = View.inflate(context, R.layout.timeline_item, null);
			holder = new TimelineViewHolder();
			holder.month = (TextView)convertView.findViewById(R.id.tv_month);
			holder.day = (LinearLayout)convertView.findViewById(R.id.ll_day);
			holder.line = (RelativeLayout)convertView.findViewById(R.id.rl_line);
			
			convertView.setTag(holder);
		}else{
			holder = (TimelineViewHolder) convertView.getTag();
		}
		
		TimeLineInfo item = (TimeLineInfo) items.get(position);
		
		holder.month.setText(item.time);
		
		Set<Entry<String, ArrayList<String>>> set = item.dataMap.entrySet();
		// Clears day blocks left by an earlier bind of a recycled row before adding this item's
		// blocks.
		holder.day.removeAllViewsInLayout();
		
		int sum = 0;
		for (Entry<String, ArrayList<String>> entry : set) {
			String key = entry.getKey();
			ArrayList<String> value = entry.getValue();
			View view = View.inflate(context, R.layout.timeline_into_item, null);
			
			ImageView imageCircle = (ImageView)view.findViewById(R.id.iv_circle);
			TextView tvDay = (TextView)view.findViewById(R.id.tv_day);
			
			DateFormat df = new DateFormat();
			CharSequence nowDay = df.format("dd",new Date());
			
			// Days compare as strings against the two-digit current day, e.g. "05" against "12" is
			// negative, so keys need the same zero-padded form.
			int nday = key.compareTo(nowDay.toString());
			
			CharSequence nowMonth = df.format("yyyy-MM", new Date());
			// The icon changes only when item.time equals the current "yyyy-MM"; other months keep
			// the freshly inflated default.
			if(item.time.compareTo(nowMonth.toString()) == 0){
				if(nday == 0){
					imageCircle.setImageResource(R.drawable.today_openserve_img);
				}else if(nday > 0){
					imageCircle.setImageResource(R.drawable.future_openserve_img);
				}else{
					imageCircle.setImageResource(R.drawable.openserve_img);
				}
			}
			tvDay.setText(key);
			LinearLayout linear = (LinearLayout)view.findViewById(R.id.ll_server_name);
			
			for (String string : value) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				TextView tvServerName = new TextView(context);
				tvServerName.setEms(3);
				TextView tvGamName = new TextView(context);
				tvGamName.setEms(4);
				tvGamName.setTextColor(context.getResources().getColorStateList(R.color.timeline_line_blue_color));
				
				TextView tvLastDay = new TextView(context);
				// Each string needs a first part of at least three space-separated words and a
				// part after "-" for the click listener; e.g. "S1 Game 3-105" gives "S1", "Game",
				// "3" and id "105".
				String[] content = string.split("-");
				String serverName = content[0].split(" ")[0];
				String gameName = content[0].split(" ")[1];
				tvServerName.setText(serverName);
				tvGamName.setText(gameName);
				tvLastDay.setText(content[0].split(" ")[2]);
				
				tvGamName.setOnClickListener(new TimelineClickListener(this, content));
				layout.addView(tvServerName);
				layout.addView(tvGamName);
				layout.addView(tvLastDay);
				linear.addView(layout);
			}
			// Each day adds 40 plus 40 per line, e.g. a day with 3 lines adds 160; the total plus
			// 40 becomes the line height in pixels.
			sum += value.size() * 40 + 40;
			
			holder.day.addView(view);
		}
		
		holder.line.getLayoutParams().height = sum + 40;
		
		return convertView;
	}
	

}
