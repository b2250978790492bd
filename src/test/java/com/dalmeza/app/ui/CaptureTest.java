/*
 * Tests the QR scanner screen Capture with native graphics, so zxing reads real pixels.
 * QRCodeWriter draws each code either into the luminance plane of a fake NV21 camera frame sent
 * through the preview callback, or into a PNG that a fake gallery cursor points to when the album
 * result returns. Every path ends in an AlertDialog whose exact message is awaited. Plain text
 * offers to copy, a URL offers to open, and a blank or non-image file gives the failure message.
 */
package com.dalmeza.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalmeza.app.UiWait;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yayawanapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * 扫码：相机预览帧和相册图片里的二维码
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

	@Test
	public void previewFrameShowsTextToCopy() throws Exception {
		// 从主界面的二维码图标进入扫码界面
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_two_code).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		Capture capture = Robolectric.buildActivity(Capture.class, open).setup().get();
		// Once the camera is open, the shadow can deliver frames to the preview callback.
		Camera camera = openCamera(capture);
		shadowOf(camera).invokePreviewCallback(frame("GIFT-ABC123"));
		AlertDialog dialog = waitForDialog("扫描内容: GIFT-ABC123");
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The helper checks the button label before pressing it.
		click(dialog, AlertDialog.BUTTON_POSITIVE, "复制");
		assertEquals("GIFT-ABC123", ((ClipboardManager) capture.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void linkResultOpensItAndScanningGoesOn() throws Exception {
		Capture capture = Robolectric.buildActivity(Capture.class).setup().get();
		Camera camera = openCamera(capture);
		String url = "http://www.gamehub.example/game/7";
		shadowOf(camera).invokePreviewCallback(frame(url));
		AlertDialog dialog = waitForDialog("扫描到一个地址: " + url + " 是否打开");
		assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE, "是");
		Intent view = shadowOf(capture).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The opened Uri is the scanned text parsed unchanged.
		assertEquals(Uri.parse(url), view.getData());
		// 对话框关闭后继续逐帧解码
		shadowOf(camera).invokePreviewCallback(frame("NEXT"));
		// A second frame after the dialog closes must decode again, so scanning was resumed.
		waitForDialog("扫描内容: NEXT");
	}

	@Test
	public void pickedImageWithCodeShowsItsText() throws Exception {
		pickImage("ALBUM-42");
		waitForDialog("扫描内容: ALBUM-42");
	}

	@Test
	public void pickedImageWithoutCodeFails() throws Exception {
		pickImage(null);
		waitForDialog("扫描失败！");
	}

	@Test
	public void pickedFileThatIsNoImageFails() throws Exception {
		pickImage("");
		waitForDialog("扫描失败！");
	}

	/** 让预览 Surface 就绪，界面随之打开相机 */
	private static Camera openCamera(Capture capture) {
		// Robolectric never creates the surface on its own; calling each registered surfaceCreated
		// runs the screen's camera start.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read by reflection from CameraManager's private field camera.
		return ReflectionHelpers.getField(capture.getCameraManager(), "camera");
	}

	/** 640x480 的 NV21 预览帧，亮度平面里画着 text 的二维码 */
	private static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 at 640x480 holds 307200 luminance bytes followed by 153600 interleaved chroma
		// bytes, 460800 in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 0xFF turns the whole Y plane white; only the Y plane carries the code.
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (code.get(x, y)) {
					// Dark modules become 0, offset 170 across and 90 down, which centres the
					// 300x300 code: (640-300)/2 = 170 and (480-300)/2 = 90.
					frame[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return frame;
	}

	/** 点“相册”，选回一张图片（text 为 null 时是白图，为空串时是一个不是图片的文件） */
	private static void pickImage(String text) throws Exception {
		Capture capture = Robolectric.buildActivity(Capture.class).setup().get();
		capture.findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(capture).getNextStartedActivity();
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// Both null and the empty string leave the bitmap plain white; for the empty string the
		// bitmap is never written at all.
		if (text != null && !text.isEmpty()) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						bitmap.setPixel(x, y, Color.BLACK);
					}
				}
			}
		}
		File file = new File(capture.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The empty string writes non-image bytes, so the picked file cannot be decoded as a
			// picture.
			if ("".equals(text)) {
				out.write("not an image".getBytes());
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		Uri uri = Uri.parse("content://gallery/images/1");
		// The cursor answers every column with the file's path, so whatever column the screen asks
		// for leads to this file.
		shadowOf(capture.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String columnName) {
				return 0;
			}

			@Override
			public String getString(int columnIndex) {
				return file.getPath();
			}

			// close does nothing, since the cursor holds no resources.
			@Override
			public void close() {
			}
		});
		// The result is delivered against the same intent the album click started, so it matches
		// that request.
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static AlertDialog waitForDialog(String message) {
		// String.valueOf tolerates a dialog with no message, and matching the exact text skips
		// dialogs left from earlier steps.
		UiWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which, String text) {
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		// A short idle lets the work the click posts run, including the dialog's dismissal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
