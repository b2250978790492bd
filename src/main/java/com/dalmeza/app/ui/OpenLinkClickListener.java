/*
 * Handles a dialog button: it closes Capture's progress dialog and opens the scanned address with
 * an ACTION_VIEW intent, letting the system pick the app.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 结果对话框的“是”：打开扫到的地址
 */
final class OpenLinkClickListener implements DialogInterface.OnClickListener {

	final Capture capture;
	private final String url;// 扫到的地址

	OpenLinkClickListener(Capture capture, String url) {
		this.capture = capture;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		capture.progressDialog.dismiss();
		capture.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
