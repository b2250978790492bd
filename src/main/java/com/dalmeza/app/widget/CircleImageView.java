/*
 * Draws the image clipped to the largest circle centred in the view.
 */
package com.dalmeza.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成控件内最大的圆
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path(); // 圆形裁剪区

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		// The one path object is rebuilt from the current size on every draw, so a resized view
		// still gets a centred circle. For a 200×120 view the centre is (100, 60) and the radius
		// is 60.
		clipPath.reset();
		clipPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
