/*
 * Copies the download and update counts it receives onto the two badge views of a ManageFragment,
 * hiding a badge whose count is zero.
 */
package com.dalmeza.app.ui;

import android.view.View;

final class ManageCountListener implements
		com.dalmeza.app.receiver.DownloadCountListener {
	private final ManageFragment manageFragment;

	ManageCountListener(ManageFragment manageFragment) {
		this.manageFragment = manageFragment;
	}

	@Override
	public final void onCountChanged(int downloadCountNumber,
			int updateCountNumber) {
		manageFragment.downloadCount.setText(downloadCountNumber + "");
		// INVISIBLE keeps the badge's space in the layout; for counts (3, 0) the download badge
		// shows 3 and the update badge is hidden.
		if (downloadCountNumber != 0)
			manageFragment.downloadCount.setVisibility(View.VISIBLE);
		else
			manageFragment.downloadCount.setVisibility(View.INVISIBLE);
		manageFragment.updateCount.setText(updateCountNumber + "");
		if (updateCountNumber != 0)
			manageFragment.updateCount.setVisibility(View.VISIBLE);
		else
			manageFragment.updateCount.setVisibility(View.INVISIBLE);
	}
}
