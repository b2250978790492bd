/*
 * Decodes the image at capture.imagePath on whatever thread runs it and reports to uiHandler:
 * message 3035 carrying the text, or an empty 3036 when decoding returns null.
 */
package com.dalmeza.app.ui;

/**
 * 在后台识别相册图片里的二维码，结果交给界面的 Handler
 */
final class DecodeRunnable implements Runnable {

	final Capture capture;

	DecodeRunnable(Capture capture) {
		this.capture = capture;
	}

	@Override
	public void run() {
		String result = Capture.decodeImage(capture.imagePath);
		if (result != null) {
			capture.uiHandler.obtainMessage(3035, result).sendToTarget();
		} else {
			capture.uiHandler.sendEmptyMessage(3036);
		}
	}
}
