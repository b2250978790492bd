/*
 * List adapter for ActivityInfo rows, each a title with a ScaleImageView banner. The banner size
 * is fixed once in the constructor from the display width. Newly inflated rows get that size as
 * layout params, and every Picasso load is resized to the same size so the image matches its slot.
 * Rows with a null or empty image URL show the default banner.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.model.ActivityInfo;
import com.dalmeza.app.widget.ScaleImageView;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class InfoListAdapter extends BaseAdapter {

	
	private Context context;
	private int imageHeight;
	
	private ArrayList items;
	private int width;
	private WindowManager windowManager;
	
	public InfoListAdapter(Context context, ArrayList result) {
		this.context = context;
		this.items = result;
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		width = windowManager.getDefaultDisplay().getWidth();
		// Multiplying before dividing keeps precision: a 720-pixel width gives 720*182/600 = 218
		// after integer division.
		imageHeight = width*182/600;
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
		ScaleImageHolder holder = null;

		if (null == view) {
			view = View.inflate(context, R.layout.infos_list, null);
			holder = new ScaleImageHolder(this);
			holder.image = ((ScaleImageView) view.findViewById(R.id.news_pic));
			holder.text = ((TextView) view.findViewById(R.id.news_title));
			
			// Sizing is applied only when a row is inflated; recycled rows keep the params set
			// here.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = width;
			params.height = imageHeight;
			holder.image.setLayoutParams(params);
			view.setTag(holder);
		} else {
			holder = (ScaleImageHolder) view.getTag();
		}

		ActivityInfo item = (ActivityInfo) items.get(pos);
		holder.text.setText(item.title);
		if(item.img!=null && !"".equals(item.img)){
			Picasso.with(context).load(item.img).placeholder(R.drawable.default_banner).resize(width, imageHeight).into(holder.image,null);
		}else{
			Picasso.with(context).load(R.drawable.default_banner).placeholder(R.drawable.default_banner).resize(width, imageHeight).into(holder.image,null);
		}
		return view;
	}
}
