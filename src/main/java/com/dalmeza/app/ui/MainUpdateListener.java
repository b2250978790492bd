/*
 * Nothing is overridden, so every UpdateListener method this class answers must come from the
 * interface itself.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.receiver.UpdateListener;

/**
 * Keeps a reference to MainActivity and declares no methods of its own.
 */
final class MainUpdateListener implements UpdateListener {
	
		final MainActivity activity;

		MainUpdateListener(MainActivity activity) {
			this.activity = activity;
		}
	}
