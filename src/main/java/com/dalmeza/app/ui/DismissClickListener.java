/*
 * A dialog button listener with an empty onClick; the CaptureHandler given to the constructor is
 * only stored in a field.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

/**
 * 扫描失败对话框的“确定”，对话框随按钮关闭
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	final CaptureHandler handler;

	DismissClickListener(CaptureHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
