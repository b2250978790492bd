/*
 * Drives the scan loop on the UI thread. It asks the camera manager for one preview frame
 * addressed to a DecodeHandler running on its own thread, and that handler answers with
 * decode_succeeded or decode_failed. A failure asks for the next frame, a success stops the loop
 * and passes the result and thumbnail to the activity, and restart_preview starts the loop again.
 * The decoding flag is the shared switch that keeps late failures from requesting frames once a
 * result is shown or the screen is closing.
 */
package com.syderix.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dalmeza.app.ui.Capture;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.syderix.camera.CameraManager;
import com.yayawanapp.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面的消息处理：开预览，把预览帧交给解码线程，解出结果后交给界面。
 */
public final class CaptureActivityHandler extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";// 结果缩略图在消息数据里的键

	private final Capture activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread = new HandlerThread("decode");// 解码线程
	private final DecodeHandler decodeHandler;// 在解码线程上解码预览帧
	private boolean decoding;// 是否在逐帧解码，显示结果时为 false

	public CaptureActivityHandler(Capture activity, Collection decodeFormats, String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format set adds no POSSIBLE_FORMATS hint, which leaves the reader's own
		// defaults in place.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(activity.getViewfinderView()));
		// The thread must be started before getLooper is called, or DecodeHandler would be built
		// without a looper.
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, hints, decodeThread.getLooper());
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			decoding = false;
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// 这一帧没有条码，再取一帧
			if (decoding) {
				cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			}
			break;
		}
	}

	/**
	 * 显示结果之后重新逐帧解码
	 */
	private void restartPreviewAndDecode() {
		// The guard makes repeated restart_preview messages harmless: only the first one while
		// idle issues a frame request, so a second request is not started alongside the one
		// already circulating.
		if (!decoding) {
			decoding = true;
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			activity.drawViewfinder();
		}
	}

	/**
	 * 停止预览和解码线程，等它结束
	 */
	public void quitSynchronously() {
		// Cleared first, so any decode_failed handled after this point asks for no more frames.
		decoding = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread to finish the frame it is working on.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Drops answers the decode thread posted before it exited, so handleDecode is not reached
		// after shutdown.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
