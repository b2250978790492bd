/*
 * Both counts passed to onCountChanged are ignored; each call only makes the fragment copy the
 * manager's rows again through refresh.
 */
package com.dalmeza.app.ui;

/**
 * Redraws the download list whenever the download count changes.
 */
final class DownloadListCountListener implements
		com.dalmeza.app.receiver.DownloadCountListener {
	private final DownloadListFragment fragment;

	DownloadListCountListener(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCountChanged(int downloadCountNumber,
			int updateCountNumber) {
		fragment.refresh();
	}
}
