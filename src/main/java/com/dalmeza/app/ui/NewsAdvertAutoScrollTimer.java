/*
 * Moves the fragment's advert gallery one item per five-second round by faking a right-arrow key
 * press. onFinish starts a new round, so the cycle runs until cancelled.
 */
package com.dalmeza.app.ui;

import android.os.CountDownTimer;
import android.view.KeyEvent;

/**
 * 广告自动滚动
 */
final class NewsAdvertAutoScrollTimer extends CountDownTimer {

	final NewsListFragment fragment;
	
	NewsAdvertAutoScrollTimer(NewsListFragment fragment) {
		super(5 * 1000, 5 * 1000);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		this.start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.advertGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		fragment.tickCount++;
	}
}
