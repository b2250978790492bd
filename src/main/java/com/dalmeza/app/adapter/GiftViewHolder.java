/*
 * Caches the three views of a gift row so a recycled row is bound without findViewById.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
	TextView name;
	TextView description;
	ImageView icon;
}
