/*
 * Shows the sum of pending downloads and updates on MainActivity's badge view, hiding it when the
 * sum is zero.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.dalmeza.app.receiver.DownloadCountListener;

final class BadgeCountListener implements DownloadCountListener {
	final MainActivity activity;
	
	BadgeCountListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int downloadCount, int updateCount) {
		int count =  downloadCount + updateCount;
		activity.countView.setText(String.valueOf(count));
		if(count!=0){
			activity.countView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			activity.countView.setVisibility(View.INVISIBLE);
		}
	}
}
