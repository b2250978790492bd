/*
 * Handles the network-error dialog's negative button by ending the whole process with status 0,
 * not just closing the splash.
 */
package com.dalmeza.app.splash.ui;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	ExitAppListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
