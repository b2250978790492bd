/*
 * News list adapter with two row layouts. Items with an upFile image path use the layout with an
 * icon, and items without one use the no-image layout. getItemViewType picks the layout and is
 * reported to the ListView, so a recycled view passed to getView comes from a row of the same
 * type. That keeps the tag cast and the holder choice in getView consistent. Both layouts bind the
 * name, the description and a view count line from the NewsInfo.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.dalmeza.app.model.NewsInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class NewsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;

	public NewsListAdapter(Context context, ArrayList result) {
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

    @Override
    public int getViewTypeCount() {
            // The ListView requires each returned type to be below this count, so returning 2
            // needs a count of at least 3.
            return 3;
    }

    @Override
    public int getItemViewType(int position) {
    	NewsInfo item = (NewsInfo)items.get(position);
    	// A null or empty upFile means no image and gives type 2; any other value gives type 1.
    	if(item.upFile==null || "".equals(item.upFile)){
    		return 2;
    	}else{
    		return 1;
    	}
    }
	
	public View getView(int pos, View view, ViewGroup parent) {
		NewsViewHolder holder = null;
		// Only the holder matching the row type is assigned in a call; the other stays null and is
		// not touched.
		NewsViewHolder holder_img = null;
		int type = getItemViewType(pos);
		NewsInfo item = (NewsInfo)items.get(pos);

		if (null == view) {
			if(type == 1){
				view = View.inflate(context, R.layout.news_item, null);
				holder_img = new NewsViewHolder();
				holder_img.icon = ((ImageView) view.findViewById(R.id.iv_icon));
				holder_img.name = ((TextView) view.findViewById(R.id.tv_name));
				holder_img.description = ((TextView) view.findViewById(R.id.tv_description));
				holder_img.clickNum = ((TextView) view.findViewById(R.id.tv_clicknum));
				view.setTag(holder_img);
			}else {
				view = View.inflate(context, R.layout.news_item_noimg, null);
				holder = new NewsViewHolder();
				holder.icon = ((ImageView) view.findViewById(R.id.iv_icon));
				holder.name = ((TextView) view.findViewById(R.id.tv_name));
				holder.description = ((TextView) view.findViewById(R.id.tv_description));
				holder.clickNum = ((TextView) view.findViewById(R.id.tv_clicknum));
				view.setTag(holder);
			}

		} else {
			if(type == 1){
				holder_img = (NewsViewHolder) view.getTag();
			}else {
				holder = (NewsViewHolder) view.getTag();
			}
		}

		if(type == 1){
			// Even an image row falls back to the default icon when images are off. fit() waits
			// until the icon view is measured and scales the image to it.
			if(item.upFile!=null && !"".equals(item.upFile) && DownloadSettings.getInstance(context).isShowImage()){
				Picasso.with(context).load(item.upFile).placeholder(R.drawable.default_icon).fit().into(holder_img.icon,null);
			}else{
				Picasso.with(context).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).fit().into(holder_img.icon,null);
			}
			holder_img.name.setText(item.name);
			holder_img.description.setText(item.description);
			holder_img.clickNum.setText("已被浏览 " + item.clickNum +" 次");
		}else {
			holder.name.setText(item.name);
			holder.description.setText(item.description);
			holder.clickNum.setText("已被浏览 " + item.clickNum +" 次");
		}

		return view;
	}

}
