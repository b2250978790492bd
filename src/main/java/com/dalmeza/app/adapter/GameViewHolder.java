/*
 * Caches one game_item row's views so that GameAdapter looks them up only when the row is
 * inflated.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class GameViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView category;
	public TextView size;
	public TextView downloads;
	public RatingBar rating;
	public TextView control;
	
}
