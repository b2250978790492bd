/*
 * Caches the views of one discussion row, including the parent-comment block and the like and
 * unlike icons and counts, so getView binds without repeated lookups.
 */
package com.dalmeza.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DiscussViewHolder {

	ImageView icon;
	TextView name;
	TextView createTime;
	TextView message;
	TextView parentName;
	TextView parentMessage;
	TextView reply;
	ImageView unlikeIcon;
	ImageView likeIcon;
	TextView unlikeNum;
	TextView likeNum;
	RelativeLayout parentLayout;
}
