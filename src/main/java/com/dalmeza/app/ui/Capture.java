/*
 * Decodes barcodes either live from the camera preview or from an image picked in the gallery,
 * then shows the text in a dialog with open-link or copy choices. onResume opens the camera
 * through initCamera, either directly if the preview surface already exists or later from
 * surfaceCreated. initCamera creates the CaptureActivityHandler that getHandler exposes, and
 * decoded results are handled in handleDecode. onPause stops that handler before closing the
 * camera. Gallery images are picked through openAlbum, resolved to a file path in onActivityResult
 * and handed to a DecodeRunnable thread, and decodeImage turns an image file into barcode text.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syderix.camera.CameraManager;
import com.syderix.core.BarcodeReader;
import com.syderix.core.BitmapLuminanceSource;
import com.syderix.core.CaptureActivityHandler;
import com.syderix.core.FinishListener;
import com.syderix.core.InactivityTimer;
import com.syderix.core.ViewfinderView;
import com.syderix.result.ResultHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.yayawanapp.R;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

/**
 * This activity opens the camera to scan barcodes and can also decode an image
 * picked from the gallery.
 */
public final class Capture extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = Capture.class.getSimpleName();

	private CameraManager cameraManager;
	private CaptureActivityHandler captureHandler;
	private ImageView backButton;
	private Result lastResult;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to ScanMode.NONE on each resume. onKeyDown consults it for the back key.
	 */
	private ScanMode decodeSource;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private ViewfinderView viewfinderView;

	/**
	 * Set to null on each resume and handed unchanged to the CaptureActivityHandler built in
	 * initCamera.
	 */
	private Collection decodeFormats;

	Handler uiHandler = new CaptureHandler(this);

	/**
	 * A compile-time constant, which lets onActivityResult use it as a switch case label.
	 */
	private final int galleryRequestCode = 8;// 从系统相册中选择图片的请求码
	String imagePath;
	ProgressDialog progressDialog;
	ClipboardManager clipboardManager;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(final Bundle icicle) {
		// Window features must be requested before any content view is set, hence before
		// setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		this.setContentView(R.layout.capture);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		backButton = (ImageView) this.findViewById(R.id.iv_back);
		backButton.setOnClickListener(new FinishClickListener(this));

	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Cleared on every resume. initCamera creates a new handler once the camera opens.
		captureHandler = null;
		// With no last result, onKeyDown no longer consumes the back key, so back leaves the
		// screen normally.
		lastResult = null;
		SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		inactivityTimer.onResume();
		decodeFormats = null;
		decodeSource = ScanMode.NONE;
	}

	@Override
	protected final void onPause() {
		// The handler is stopped and dropped before the camera driver is closed below; onResume
		// rebuilds both.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// Without a surface, the callback installed in onResume is still pending. It is removed to
		// keep surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected final void onDestroy() {
		inactivityTimer.shutdown();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("scandebug", "data.getData()" + data);
		// When the picker returns no intent, no dialog is shown and nothing is decoded.
		if (null != data) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在扫描...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			switch (requestCode) {
			case galleryRequestCode:
				if (resultCode == RESULT_OK) {
					// The chosen image arrives as a content URI, and its DATA column gives the
					// file path that decodeImage needs.
					Cursor cursor = this.getContentResolver().query(data.getData(), null, null, null, null);
					if (cursor.moveToFirst()) {
						imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					cursor.close();
					// Decoding reads and processes the file, so it runs on a separate thread while
					// the non-cancelable progress dialog stays up.
					new Thread(new DecodeRunnable(this)).start();
				}
				break;
			}
		}
	}

	/**
	 * 打开系统相册选择图片（布局里“相册”的 onClick）
	 */
	public final void openAlbum(final View view) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);
	}

	public static String decodeImage(final String path) {
		Result resultBmp = null;
		Hashtable hints = new Hashtable();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels, so the sample size
		// can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// Targets about 200 px of height. A 1000 px tall image gives 5, which BitmapFactory rounds
		// down to the power of two 4, for 250 px. Images under 200 px tall give 0, which is
		// replaced by 1.
		int sampleSize = (int) (opts.outHeight / 200f);
		opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		Bitmap scanBitmap = BitmapFactory.decodeFile(path, opts);
		// 不是能读的图片文件
		if (scanBitmap == null) {
			return null;
		}
		int width = scanBitmap.getWidth();
		int height = scanBitmap.getHeight();

		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);

		// 1、将图片转换为二进制图
		BinaryBitmap inBitmap = new BinaryBitmap(new HybridBinarizer(source));
		// 2、解码二进制图，得到解码结果
		BarcodeReader reader = new BarcodeReader();
		String result = null;
		// Not-found, checksum and format failures are all swallowed, so a null return means either
		// an unreadable file or no readable barcode.
		try {
			resultBmp = reader.decode(inBitmap, hints);
			Log.i("scandebug", "result:" + resultBmp);
			result = resultBmp.getText();
		} catch (NotFoundException e) {
		} catch (ChecksumException e) {
		} catch (FormatException e) {
		}

		return result;
	}

	private void initCamera(final SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// onResume and surfaceCreated can both reach this method, so a second call while the
		// camera is open only logs and returns.
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// onResume has cleared the handler, so a new one is built each time the camera opens,
			// using the current formats and character set.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			// Both kinds of open failure lead to the same alert, whose button and cancel both go
			// to FinishListener.
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**
	 * 显示扫描结果
	 * 
	 * @param result
	 */
	final void showScanResult(final String result) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		// The last two arguments make this progress dialog indeterminate and cancelable, and its
		// dismissal goes to DismissListener.
		progressDialog = ProgressDialog.show(this, null, "已扫描，正在处理···", true, true);
		progressDialog.setOnDismissListener(new DismissListener(this));
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("扫描结果");
		// Any text containing the substring "http" gets the open-link choice. Other text, such as
		// a plain number, gets the copy choice.
		if (result.contains("http")) {
			alertDialog.setMessage("扫描到一个地址: " + result + " 是否打开");
			alertDialog.setNegativeButton("否", new CancelDialogListener(this));
			alertDialog.setPositiveButton("是", new OpenLinkClickListener(this, result));
		} else {
			alertDialog.setMessage("扫描内容: " + result);
			alertDialog.setNegativeButton("取消", new HideDialogListener(this));
			alertDialog.setPositiveButton("复制", new CopyClickListener(this, result));
		}
		alertDialog.create().show();
	}

	/**
	 * 显示相机错误警告
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("抱歉，Android相机出现问题。您可能需要重启设备。");
		builder.setPositiveButton("确定", new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	/**
	 * 处理识别后的数据
	 * 
	 * @param rawResult
	 * @param barcode
	 */
	public final void handleDecode(final Result rawResult, final Bitmap barcode) {
		// Storing rawResult makes onKeyDown consume the back key, while decodeSource is NONE or
		// ZXING_LINK, until restartPreview or onResume clears it.
		inactivityTimer.onActivity();

		this.lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(ResultParser.parseResult(rawResult));
		// Without a barcode bitmap the result is only logged and no dialog appears.
		if (barcode == null) {
			Log.i("scandebug", "rawResult.getBarcodeFormat().toString():" + rawResult.getBarcodeFormat().toString());
			Log.i("scandebug", "resultHandler.getType().toString():" + resultHandler.parsedResult.getType().toString());
			Log.i("scandebug", "resultHandler.getDisplayContents():" + resultHandler.getDisplayContents());
		} else {
			// 显示结果
			showScanResult(resultHandler.getDisplayContents().toString());
		}
	}

	/**
	 * 返回捕获处理
	 */
	public final Handler getHandler() {
		return captureHandler;
	}

	/**
	 * 获取相机管理器
	 */
	public final CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * 重启预览视图
	 */
	public final void restartPreview() {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1L);
		}
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	/**
	 * 绘制一个取景器
	 */
	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 获取视图查找器视图
	 */
	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 按键事件处理
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is swallowed only when a result is held in one of these modes.
			// Otherwise it falls through to the default handling.
			if (decodeSource == ScanMode.NONE || decodeSource == ScanMode.ZXING_LINK) {
				if (lastResult != null) {
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// The volume keys switch the torch off or on and are consumed, so they do not change
			// the volume.
			cameraManager.setTorch(false);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		// A null holder is only logged. If no surface was recorded yet, initCamera below then
		// rejects it with an IllegalStateException.
		if (holder == null) {
			Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated instead of opening the camera directly.
		hasSurface = false;
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

}
