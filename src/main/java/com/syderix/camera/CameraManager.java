/*
 * Wraps one android.hardware.Camera for preview and frame capture. openDriver opens the camera
 * once, binds it to a SurfaceHolder and turns on continuous focus when offered. startPreview and
 * stopPreview track the preview state, and requestPreviewFrame hands single frames to
 * PreviewCallback along with the target handler and message. Every camera call is synchronized on
 * the manager. The expected order is openDriver, startPreview, repeated requestPreviewFrame,
 * stopPreview, then closeDriver.
 */
package com.syderix.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开和关闭 android.hardware.Camera，控制预览、取帧和闪光灯。
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;// 打开的相机，未打开时为 null
	private Point previewSize;// 预览帧的宽高
	private boolean previewing;// 是否正在预览
	private final PreviewCallback previewCallback = new PreviewCallback(this);// 把预览帧交给解码线程

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开后置相机，把预览画到给定的 SurfaceHolder 上
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() returns the first back-facing camera, or null when the device has
			// none.
			Camera theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("没有可用的后置相机");
			}
			camera = theCamera;
		}
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// The size comes from the parameters read before any change, which hold the camera's
		// current preview size.
		Camera.Size size = parameters.getPreviewSize();
		previewSize = new Point(size.width, size.height);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * 关闭相机
	 */
	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 开始在屏幕上预览
	 */
	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * 停止预览，已请求的帧不再送出
	 */
	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览，送到 handler 的 message 消息里（obj 为数据，arg1、arg2 为宽高）
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// One-shot: the callback fires for a single frame, so the receiver must call this
			// again for each further frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 打开或关闭闪光灯，相机不支持时不做什么
	 */
	public synchronized void setTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			List<String> flashModes = parameters.getSupportedFlashModes();
			if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * 预览帧的宽高，相机未打开过时为 null
	 */
	public Point getPreviewSize() {
		return previewSize;
	}
}
