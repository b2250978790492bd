/*
 * Copies every ARGB pixel of a Bitmap into an int array once, at construction, and hands it to
 * ZXing's RGBLuminanceSource, which does the luminance work. Row and matrix reads simply forward
 * to that source.
 */
package com.syderix.core;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * 把一张 Bitmap 的像素转成 ZXing 解码用的亮度数据。
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	private final LuminanceSource rgbSource;// 由像素算出的亮度

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[getWidth() * getHeight()];
		// The stride equals the width, so rows are packed back to back; a 100x50 bitmap fills 5000
		// ints.
		bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		rgbSource = new RGBLuminanceSource(getWidth(), getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return rgbSource.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return rgbSource.getMatrix();
	}
}
