/*
 * Receives scan outcomes as messages and updates the Capture screen: it closes any progress dialog
 * that is showing, then either passes the scan string to showScanResult or shows an alert.
 */
package com.dalmeza.app.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class CaptureHandler extends Handler {

	final Capture capture;
	
	CaptureHandler(Capture capture) {
		this.capture = capture;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3035: { // 扫描成功
				if (capture.progressDialog != null && capture.progressDialog.isShowing()) {
					capture.progressDialog.dismiss();
				}
				capture.showScanResult((String) msg.obj);
				break;
			}
			case 3036: { // 扫描失败
				if (capture.progressDialog != null && capture.progressDialog.isShowing()) {
					capture.progressDialog.dismiss();
				}
				new AlertDialog.Builder(capture).setTitle("提示").setMessage("扫描失败！")
						.setPositiveButton("确定", new DismissClickListener(this)).show();
				break;
			}
		}
		// Message codes other than 3035 and 3036 do nothing here beyond this call.
		super.handleMessage(msg);
	}
}
