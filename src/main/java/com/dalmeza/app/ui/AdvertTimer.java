package com.dalmeza.app.ui;

import android.os.CountDownTimer;
import android.view.KeyEvent;

/**
 * Moves the banner one item on each tick by sending a right key press. onFinish starts a new one
 * through startAutoScroll.
 */
final class AdvertTimer extends CountDownTimer {
	final GameListFragment fragment;
	
	AdvertTimer(GameListFragment fragment) {
		super(5000, 5000);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.startAutoScroll();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.advertGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		fragment.tickCount++;
	}

}
