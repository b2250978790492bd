/*
 * Finishes the Capture it was given whenever the view it is set on is clicked.
 */
package com.dalmeza.app.ui;

import android.view.View;

/**
 * 返回按钮：关闭扫描界面
 */
final class FinishClickListener implements View.OnClickListener {

	final Capture capture;

	FinishClickListener(Capture capture) {
		this.capture = capture;
	}

	@Override
	public void onClick(View v) {
		capture.finish();
	}
}
