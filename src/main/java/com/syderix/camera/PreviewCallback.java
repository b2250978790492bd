/*
 * Delivers a single camera preview frame to whichever Handler last registered through setHandler,
 * as message previewMessage with the width in arg1, the height in arg2 and the raw bytes in obj.
 * Clearing the handler after sending makes each registration good for exactly one frame.
 */
package com.syderix.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把请求的一帧预览数据交给请求它的 Handler，每次请求只送一帧。
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private final CameraManager cameraManager;
	private Handler previewHandler;// 接收这一帧的 Handler
	private int previewMessage;// 送出的消息号

	PreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	synchronized void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public synchronized void onPreviewFrame(byte[] data, Camera camera) {
		Point size = cameraManager.getPreviewSize();
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, size.x, size.y, data).sendToTarget();
			previewHandler = null;
		}
	}
}
