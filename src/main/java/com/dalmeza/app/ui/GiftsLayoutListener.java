/*
 * One-shot layout listener that GiftsFragment.fitListHeight adds after changing the list's height;
 * on the next layout it passes the list's height plus 100 to GameDetailActivity.setPagerHeight.
 */
package com.dalmeza.app.ui;

import android.view.ViewTreeObserver;

final class GiftsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GiftsFragment owner;

	GiftsLayoutListener(GiftsFragment giftsFragment) {
		owner = giftsFragment;
	}

	// Sizes the detail page's pager to the laid-out gift list once, then stops listening.
	@Override
	public final void onGlobalLayout() {
		int pagerHeight = owner.listView.getHeight();
		((GameDetailActivity) owner.getActivity()).setPagerHeight(pagerHeight + 100);
		owner.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
