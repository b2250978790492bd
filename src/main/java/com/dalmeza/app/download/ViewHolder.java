/*
 * Groups the icon, control, progress bar, name and progress text views of one download row.
 */
package com.dalmeza.app.download;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder{
		public ImageView mIcon;
		public TextView mControl;
		public ProgressBar mLoading;
		public TextView mName;
		public TextView mLoadingText;
		
	}
