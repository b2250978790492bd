/*
 * Shared by both news row layouts, each of which supplies the same four view ids.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewsViewHolder {
	ImageView icon;
	TextView name;
	TextView description;
	TextView clickNum;
}
