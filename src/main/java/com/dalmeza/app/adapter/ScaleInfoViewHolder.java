/*
 * Caches the banner image and title views of an advert row, plus the adapter that created it.
 */
package com.dalmeza.app.adapter;

import android.widget.TextView;

import com.dalmeza.app.widget.ScaleImageView;

final class ScaleInfoViewHolder {
	final InfoSimpleAdapter adapter;
	ScaleImageView icon;
	TextView name;
	ScaleInfoViewHolder(InfoSimpleAdapter infoSimpleAdapter) {
		adapter =infoSimpleAdapter;
	}
}
