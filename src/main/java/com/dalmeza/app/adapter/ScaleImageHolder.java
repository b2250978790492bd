/*
 * Caches the scaled image and text view of one InfoListAdapter row, keeping a reference to that
 * adapter.
 */
package com.dalmeza.app.adapter;

import android.widget.TextView;

import com.dalmeza.app.widget.ScaleImageView;

final class ScaleImageHolder {

	ScaleImageHolder(InfoListAdapter adapter) {
		parent = adapter;
	}
	
	ScaleImageView image;
	TextView text;
	final InfoListAdapter parent;
}
