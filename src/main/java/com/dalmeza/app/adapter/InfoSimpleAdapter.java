/*
 * List adapter for AdvertInfo banners that reuses the infos_list row layout. Each row shows an
 * image sized to the display width by width*182/600, with the advert's name below it. The size is
 * computed once in the constructor and applied to the image's layout params when a row is first
 * inflated. Every Picasso load is then resized to match. The advert image loads only when its URL
 * is non-empty and DownloadSettings allows images; otherwise the default banner fills the slot.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.widget.ScaleImageView;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class InfoSimpleAdapter extends BaseAdapter {

	
	private Context context;
	private ArrayList items;
	private int width;
	private WindowManager windowManager;
	private int imageHeight;

	public InfoSimpleAdapter(Context context, ArrayList result) {
		this.context = context;
		this.items = result;
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		width = windowManager.getDefaultDisplay().getWidth();
		// On a 1080-pixel-wide display this gives 1080*182/600 = 327 after integer division.
		imageHeight = width*182/600;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ScaleInfoViewHolder viewholder = null;
		
		// Fetched before the holder; each list element must be an AdvertInfo or this cast throws.
		AdvertInfo item = (AdvertInfo)items.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
			viewholder = new ScaleInfoViewHolder(this);
			viewholder.icon = (ScaleImageView)convertView.findViewById(R.id.news_pic);
			
			// Done only for new rows; recycled rows keep these params, so every row shares one
			// size.
			ViewGroup.LayoutParams params = viewholder.icon.getLayoutParams();
			params.width = width;
			params.height = imageHeight;
			viewholder.icon.setLayoutParams(params);
			
			viewholder.name = (TextView)convertView.findViewById(R.id.news_title);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ScaleInfoViewHolder)convertView.getTag();
		}
		// A null or empty imgUrl, or images off in DownloadSettings, selects the default banner at
		// the same resize.
		if(item.imgUrl!=null&&!"".equals(item.imgUrl)&&DownloadSettings.getInstance(context).isShowImage()){
			Picasso.with(context).load(item.imgUrl).placeholder(R.drawable.default_banner).resize(width,imageHeight).into(viewholder.icon,null);
		}else{
			Picasso.with(context).load(R.drawable.default_banner).placeholder(R.drawable.default_banner).resize(width,imageHeight).into(viewholder.icon,null);
		}
		viewholder.name.setText(item.name);
		return convertView;
	}
}
