/*
 * Runs on the decode thread's looper. Each R.id.decode message carries a frame's bytes, with the
 * width and height in arg1 and arg2. The frame is binarized and handed to a MultiFormatReader that
 * is configured once with the hints from the constructor. Every frame produces exactly one message
 * back to the CaptureActivityHandler: decode_succeeded with the Result and a thumbnail, or
 * decode_failed.
 */
package com.syderix.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yayawanapp.R;

import java.util.Map;

/**
 * 在解码线程上解码一帧预览，结果送回 CaptureActivityHandler。
 */
final class DecodeHandler extends Handler {

	private final CaptureActivityHandler captureHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints, Looper looper) {
		super(looper);
		this.captureHandler = captureHandler;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	/**
	 * 解码整帧的亮度（YUV 的 Y 平面），解出时附上缩略图
	 */
	private void decode(byte[] data, int width, int height) {
		// The crop rectangle is the whole frame, from 0,0 to width,height, and the image is not
		// mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 这一帧里没有条码
		} finally {
			// reset runs whether or not decoding threw, which clears the reader's state before the
			// next frame.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			int thumbnailWidth = source.getThumbnailWidth();
			// renderThumbnail returns packed ARGB ints, so the row stride passed here equals the
			// thumbnail width.
			Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), 0, thumbnailWidth, thumbnailWidth,
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, thumbnail);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
