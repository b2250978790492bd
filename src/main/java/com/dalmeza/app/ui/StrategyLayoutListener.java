/*
 * One-shot layout listener: after the strategy content is laid out, it sets the host's pager
 * height to that content's height plus 100. The host must be a GameDetailActivity, or the cast
 * fails.
 */
package com.dalmeza.app.ui;

import android.view.ViewTreeObserver;

final class StrategyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final StrategyFragment owner;

	StrategyLayoutListener(StrategyFragment strategyFragment) {
		owner = strategyFragment;
	}

	// Sizes the detail page's pager to the laid-out content once, then stops listening.
	@Override
	public final void onGlobalLayout() {
		((GameDetailActivity) owner.getActivity()).setPagerHeight(owner.contentLayout.getHeight() + 100);
		// Removing the listener here keeps later layouts, including the one that the resize itself
		// triggers, from resizing the pager again.
		owner.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
