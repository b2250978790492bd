/*
 * Copies the scanned text to the clipboard and closes Capture's progress dialog, using the older
 * android.text.ClipboardManager type.
 */
package com.dalmeza.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * 结果对话框的“复制”：把扫到的内容放进剪贴板
 */
final class CopyClickListener implements DialogInterface.OnClickListener {

	final Capture capture;
	private final String text;// 扫到的内容

	CopyClickListener(Capture capture, String text) {
		this.capture = capture;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The newer clipboard manager extends this android.text type, so the cast holds on every
		// API level.
		capture.clipboardManager = (ClipboardManager) capture.getSystemService(Context.CLIPBOARD_SERVICE);
		capture.clipboardManager.setText(text);
		capture.progressDialog.dismiss();
	}
}
