/*
 * On any dismissal of its dialog, whatever closed it, calls restartPreview on the Capture given at
 * construction.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

/**
 * 结果处理框关闭后继续扫描
 */
final class DismissListener implements DialogInterface.OnDismissListener {

	final Capture capture;

	DismissListener(Capture capture) {
		this.capture = capture;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		capture.restartPreview();
	}
}
