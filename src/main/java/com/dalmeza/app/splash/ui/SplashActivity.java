/*
 * Splash screen that shows the app version, fades in the splash image and decides how to leave. At
 * most once per 24 hours it runs a server version check first; otherwise it goes straight to a
 * one-second countdown to the main screen. Helper classes in this package share its
 * package-private fields: callbacks and listeners use updateInfo, dialog and preferences, and the
 * download task and SplashHandler pass progress through handler, fileLength and progressDialog. It
 * also starts a one-time activation report and always requests version info for the installed
 * package list.
 */
package com.dalmeza.app.splash.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.download.DownloadService;
import com.dalmeza.app.splash.update.UpdateInfo;
import com.yayawanapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashActivity extends Activity {

	/**
	 * Assigned during field initialization to the activity itself, so helpers can use it as a
	 * Context.
	 */
	Context context = this;
	UpdateInfo updateInfo;
	AlertDialog dialog;

	protected HttpUtils httpUtils;

	protected RequestParams requestParams;

	private String currentVersion;

	Handler handler = new SplashHandler(this);

	ProgressDialog progressDialog;

	// 显示当前版本
	private TextView versionText;

	/**
	 * Content length of the current download as the server reports it, used by SplashHandler as
	 * the progress maximum; it is -1 when the server sends no length.
	 */
	int fileLength;

	ImageView splashImage;

	Bitmap splashBitmap;

	boolean hasStarted = false;

	// 进入主界面的倒计时, 离开闪屏时取消
	private MainEntryTimer mTimer;

	SharedPreferences preferences;

	private String packageListToken;

	/**
	 * 显示网络错误的对话框
	 */
	final void showNetworkErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("网络提示信息");
		builder.setMessage("网络不可用,如果继续,请先设置网络");
		builder.setCancelable(false);
		builder.setPositiveButton("设置", new WifiSettingsListener(this));
		builder.setNegativeButton("取消", new ExitAppListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 获取版本名称
	 */

	private String getVersionName() {
		// On NameNotFoundException the returned text is a failure message, which is shown as the
		// version and passed to VersionCheckCallback as the local version.
		String version = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			// 获取版本名称
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "获取版本失败";
		}
		return version;
	}

	/**
	 * 开启倒计时
	 */
	final void startCountdown() {
		// Each call creates and starts a new timer and replaces the reference that onDestroy
		// cancels.
		mTimer = new MainEntryTimer(this);
		mTimer.start();
	}

	/**
	 * 初始加载，动画，检查版本信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		AgentApp.downloadManager = DownloadService.getDownloadManager(context);
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		versionText = (TextView) findViewById(R.id.tv_appversion);
		splashImage = (ImageView) findViewById(R.id.iv_splash_main);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在下载");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		currentVersion = getVersionName();
		versionText.setText("版本:  " + currentVersion);

		// 检查网络是否连接 检查版本信息
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The app counts as online only when there is an active network that reports itself
		// available. Otherwise the error dialog appears, and neither the version check nor the
		// countdown starts here.
		if (manager.getActiveNetworkInfo() != null ? manager
				.getActiveNetworkInfo().isAvailable() : false) {
			// 校验时间

			long time = preferences.getLong("time", 0);
			// Skips the server check when the last successful check, stored under "time", was
			// within 86,400,000 ms (24 hours); a stored 0 means it has never run. For example, a
			// check 3 hours ago leads straight to the countdown.
			if (time == 0 || (System.currentTimeMillis() - time) > 86400000) {
				requestParams = new RequestParams();
				httpUtils = new HttpUtils(15000);
				httpUtils.configCurrentHttpCacheExpiry(10000);

				
				httpUtils.send(HttpMethod.GET, "https://www.appstore.example/check_ver.txt",
						requestParams, new VersionCheckCallback(this, currentVersion));
			} else {
				startCountdown();
			}
			if (!preferences.getBoolean("active", false)) {
				new ActivateThread(this).start();
			}

		} else {
			showNetworkErrorDialog();
		}

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(2000);
		splashImage.startAnimation(alphaAnimation);
		// The package-list request below is sent regardless of network state, and it replaces the
		// httpUtils and requestParams made for the version check.
		requestParams = new RequestParams();

		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		packageListToken = PackageUtils.getPackageListToken(context);
		requestParams.addQueryStringParameter("packnames", packageListToken);

		httpUtils.send(HttpMethod.POST, "http://www.appstore.example/api/get_packname_ver",
				requestParams,new PackageListCallback(this));

	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	public final File downloadFile(String path, String pathName)
			throws IOException {
		File file = null;
		// 1.得到URL对象
		URL url = new URL(path);
		// 2.得到连接对象
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		// 2.1设置读取网络的超时时间
		connection.setReadTimeout(5 * 1000);
		connection.setRequestMethod("GET");// 改成大写
		// 3.设置完超时后 获取到服务器返回的状态码，得到成功的状态码200，失败的404
		int code = connection.getResponseCode();
		if (code == 200) {
			fileLength = connection.getContentLength();
			// 获取到一个输入流 读取服务器返回的数据
			InputStream is = connection.getInputStream();
			file = new File(pathName);
			// mkdir creates only the immediate parent directory; an existing file is deleted and
			// recreated so the download starts empty.
			if (!file.exists()) {
				file.getParentFile().mkdir();
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			OutputStream os = new FileOutputStream(file);
			// 6.读取到的数据 写入到本地文件 式读取一点 写入一点
			byte[] buffer = new byte[1024];
			int len = 0;
			int lenSum = 0;
			// After each chunk of up to 1024 bytes, message 5 carrying the running total goes to
			// the handler, so progress is drawn on the UI thread.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				lenSum += len;
				Message msg = new Message();
				msg.what = 5;
				msg.obj = lenSum;
				handler.sendMessage(msg);
			}
			os.flush();
			os.close();
			is.close();
		}
		return file;
	}

}
