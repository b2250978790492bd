/*
 * Adapter that shows one ImageView per URL in the array, each resized to the screen width and two
 * thirds of that width in height. A URL is loaded only when it is non-empty and DownloadSettings
 * allows images. Otherwise the default banner is drawn at the same size.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dalmeza.app.apk.DownloadSettings;
import com.yayawanapp.R;

public final class ImageAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;
	public WindowManager windowManager;

	public ImageAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
		windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
	}

	public int getCount() {
		return urls.length;
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the URL at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(context);
		}
		// Read on every bind. On a 1080-pixel-wide display the target is 1080 by 720, since
		// 1080*2/3 = 720 in integer division.
		int width = this.windowManager.getDefaultDisplay().getWidth();
		if (urls[position] != null && urls[position].length() > 0 && DownloadSettings.getInstance(context).isShowImage()) {
			Picasso.with(context).load(urls[position])
					.placeholder(R.drawable.default_banner).resize(width, width*2/3)
					.into((ImageView) convertView, null);
		} else {
			Picasso.with(context).load(R.drawable.default_banner)
					.placeholder(R.drawable.default_banner).resize(width, width*2/3)
					.into((ImageView) convertView, null);
		}
		return convertView;
	}
}
