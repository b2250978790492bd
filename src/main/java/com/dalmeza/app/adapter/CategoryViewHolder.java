/*
 * Caches a category row's image and label views so getView skips repeated lookups.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {

	ImageView icon;
	TextView text;
	
}
