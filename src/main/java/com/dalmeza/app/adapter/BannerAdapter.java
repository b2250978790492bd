/*
 * Feeds a Gallery with banner images in an endless loop. getCount reports Integer.MAX_VALUE and
 * positions wrap onto the advert list with a modulo, so the gallery can keep scrolling past the
 * last advert. Each view is a fresh ImageView filled by Picasso, from either the advert's image
 * URL or the default banner when the download settings turn images off.
 */
package com.dalmeza.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yayawanapp.R;

import com.dalmeza.app.model.AdvertInfo;
import com.dalmeza.app.apk.DownloadSettings;

import java.util.ArrayList;

public final class BannerAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList items;

	public BannerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Reports a near-endless count so the gallery has no end; real items repeat through the
		// modulo in getItem and getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position wraps onto the list, e.g. position 7 with 3 adverts gives index 1.
		return this.items.get(position % this.items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new ImageView on every call; convertView is not reused.
		ImageView image = new ImageView(context);
		
		Gallery.LayoutParams params = null;
		// With a null or empty list the bare ImageView is returned, with no image or layout
		// params.
		if (items != null && items.size() > 0) {
			AdvertInfo item = (AdvertInfo) items.get(position % items.size());

			// The setting decides between fetching the remote image and loading the default banner
			// drawable.
			if (DownloadSettings.getInstance(context).isShowImage()) {
				com.squareup.picasso.Picasso.with(context).load(item.imgUrl).placeholder(R.drawable.default_banner).into(image, null);
			}else{
				com.squareup.picasso.Picasso.with(context).load(R.drawable.default_banner).placeholder(R.drawable.default_banner).into(image, null);
			}
			
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			params = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);

			image.setLayoutParams(params);

		}

		return image;
	}

}
