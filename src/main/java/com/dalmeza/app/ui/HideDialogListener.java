/*
 * Dismisses capture.progressDialog when its button is clicked; the dialog argument and the button
 * index are not used.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

/**
 * 结果对话框的“取消”：关闭处理框，继续扫描
 */
final class HideDialogListener implements DialogInterface.OnClickListener {

	final Capture capture;

	HideDialogListener(Capture capture) {
		this.capture = capture;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		capture.progressDialog.dismiss();
	}
}
