/*
 * Draws a fixed, centered square frame with a dimmed surround, and on top of it the result points
 * reported since the previous draw. Points can arrive from other threads through
 * addPossibleResultPoint. They are kept in a list guarded by its own lock and cleared by each
 * onDraw, so every point is shown for one frame.
 */
package com.syderix.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.syderix.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：框外加暗，框线，以及解码时找到的候选点。
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x80000000;// 框外遮罩
	private static final int FRAME_COLOR = 0xFF00C853;// 框线
	private static final int POINT_COLOR = 0xFFFFD600;// 候选点

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();// 上次绘制后新报告的候选点

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 居中的正方形取景框，边长为短边的5/8
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands cover everything outside the frame: full width above and below it, and left
		// and right strips only between top and bottom, so no area is dimmed twice.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(left, top, right, bottom, paint);
		// 候选点的坐标在预览帧里，按比例画到视图上
		Point previewSize = cameraManager == null ? null : cameraManager.getPreviewSize();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(POINT_COLOR);
		synchronized (possibleResultPoints) {
			if (previewSize != null) {
				// For example, an 800x480 preview on a 480x800 view gives scaleX 0.6 and scaleY
				// about 1.67, so the point (400,240) lands at (240,400).
				float scaleX = width / (float) previewSize.x;
				float scaleY = height / (float) previewSize.y;
				for (ResultPoint point : possibleResultPoints) {
					canvas.drawCircle(point.getX() * scaleX, point.getY() * scaleY, 6, paint);
				}
			}
			possibleResultPoints.clear();
		}
	}

	/**
	 * 重绘取景框
	 */
	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * 解码线程报告一个候选点，可在任何线程调用
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		// Unlike invalidate, postInvalidate may be called off the UI thread.
		postInvalidate();
	}
}
