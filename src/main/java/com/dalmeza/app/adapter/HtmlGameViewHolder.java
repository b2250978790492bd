/*
 * Holds the six views of a game row so a recycled row is bound without repeating findViewById.
 */
package com.dalmeza.app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class HtmlGameViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView description;
	public TextView createTime;
	public CheckBox checkBox;
	public TextView control;
}
