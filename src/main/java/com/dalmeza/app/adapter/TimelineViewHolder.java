/*
 * Caches a timeline row's month label, day container and vertical line layout.
 */
package com.dalmeza.app.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TimelineViewHolder {

	TextView month;
	LinearLayout day;
	RelativeLayout line;
}
