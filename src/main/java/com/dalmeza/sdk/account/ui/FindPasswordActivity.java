/*
 * Runs the password-recovery screen: the user enters a username, requests an SMS code, then
 * submits the username and code. initViews sets the layout and records the activity with AgentApp.
 * initData binds the views, sizes the window and routes all four click targets to onClick. Code
 * requests and submissions run on FindPasswordCodeThread and FindPasswordThread, and each receives
 * the activity itself. onStart registers a fresh SMS receiver on every start, and onDestroy
 * releases it.
 */
package com.dalmeza.sdk.account.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.sdk.account.sms.SmsReceiver;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.yayawanapp.R;

/**
 * 找回密码
 * Module describe：账号找回模块
 *
 */
public class FindPasswordActivity extends BaseActivity {
	private WindowManager windowManager;
	//用户名输入框
	private EditText usernameInput;
	//验证码输入框
	EditText securityInput;
	//获取验证码按钮
	Button getSecurityButton;
	//返回按钮
	private ImageView backImage;
	//找回密码按钮
	private Button findPasswordButton;
	//未绑定手机
	private TextView noBindText;
	/**
	 * Built anew on each tap of the no-bind link; onTouchEvent dismisses whichever one is showing.
	 */
	AlertDialog noBindDialog;
	//进度对话框
	ProgressDialog progressDialog;
	//用户输入的用户名
	String username;
	String resultMessage;
	//用户输入的验证码
	String securityCode;
	/**
	 * Set to a fresh random value from EncodeUtils.generateRandomNumber just before each
	 * FindPasswordThread starts.
	 */
	String nonce;
	//秒倒计时
	private int countdownSeconds = 60;
	//判断短信是否接受成功
	boolean smsReceived = false;
	//短信监听广播
	private SmsReceiver smsReceiver;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new FindPasswordHandler(this);

	//加载视图
	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_findpassword);
		AgentApp.addActivity(FindPasswordActivity.this);

	}

	//初始化数据与按钮事件监听
	@Override
	protected final void initData() {
		AgentApp.agentId = "";
		
		backImage = (ImageView) findViewById(R.id.iv_back);
		usernameInput = (EditText) findViewById(R.id.et_username);
		securityInput = (EditText) findViewById(R.id.et_security);
		getSecurityButton = (Button) findViewById(R.id.btn_getsecurity);
		findPasswordButton = (Button) findViewById(R.id.btn_findpassword);
		noBindText = (TextView) findViewById(R.id.tv_nobind);
		
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// 分辨率
		@SuppressWarnings("unused")
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getResources().getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Both density values feed the width rules below; a screen counts as high density only
		// when densityDpi is at least 240 and density is at least 1.5.
		float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDPI = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		// 横屏的情况
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏时自适应
			if ((densityDPI >= 240) && (density >= 1.5)) {
				// Landscape at high density gets 3/4 of the width, multiplied before dividing,
				// e.g. 1920 px gives 1440 and 1081 px gives 810.
				params.width = screenWidth * 3 / 4;
			} else {
				params.width = screenWidth * 1 / 2;
			}
			// 窄屏
			if (screenWidth <= 480) {
				// Runs after the density branch, so any landscape screen 480 px wide or less ends
				// at 3/4 whatever its density.
				params.width = screenWidth * 3 / 4;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 纵屏的情况
			if ((densityDPI >= 240) && (density >= 1.5)) {
				// Portrait at high density keeps the full width, e.g. 1080 px stays 1080; other
				// portrait screens get 3/4, so 600 px becomes 450.
				params.width = screenWidth;

			} else {
				params.width = screenWidth * 3 / 4;
			}
			if (screenWidth <= 320) {
				// Portrait screens 320 px wide or less take the full width, overriding the 3/4
				// rule.
				params.width = screenWidth;
			}
		}
		params.gravity = Gravity.CENTER;
		// Writing the attributes back applies width and gravity; an orientation other than
		// landscape or portrait keeps the window's original width.
		getWindow().setAttributes(params);
		// 进度对话框
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("提交数据");

		//给组件设置监听
		backImage.setOnClickListener(this);
		getSecurityButton.setOnClickListener(this);//获取验证码
		findPasswordButton.setOnClickListener(this);//找回密码
		noBindText.setOnClickListener(this);//未绑定
		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void initListeners() {
	}

	//单击事件
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; any other id does nothing.
		if (view.getId() == R.id.iv_back) {
			//跳转到上一级界面,登录界面
			Intent intent = new Intent(context,LoginActivity.class);
			startActivity(intent);
			// Calling finish() after starting LoginActivity takes this screen off the back stack,
			// so Back from login does not return here.
			finish();
		} else if (view.getId() == R.id.btn_getsecurity) {
			//用户名
			this.username = this.usernameInput.getText().toString().trim();
			// Input is trimmed first, so a username of only spaces counts as empty and no code
			// request starts.
			if ("".equals(username) || username.length() == 0) {
				Toast.makeText(context, "请输入用户名信息", Toast.LENGTH_SHORT).show();
			} else {
				//开启获取短信验证码线程
				new FindPasswordCodeThread(this).start();
			}
			
		} else if (view.getId() == R.id.btn_findpassword) {
			//用户输入的信息
			this.securityCode = this.securityInput.getText().toString().trim();
			this.username = this.usernameInput.getText().toString().trim();
			// The username is checked before the code, so when both are empty only the username
			// prompt appears.
			if ("".equals(username) || username.length() < 0) {
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(securityCode) || securityCode.length() < 0) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				
			} else {
				//提交数据
				nonce = EncodeUtils.generateRandomNumber();
				// nonce, username and securityCode are all assigned before the thread starts, and
				// every submission gets a new nonce.
				new FindPasswordThread(this).start();
			}
		} else if (view.getId() == R.id.tv_nobind) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			final View noBindView = View.inflate(context, R.layout.tips_nobind_dialog, null);
			noBindDialog = builder.create();
			noBindDialog.setView(noBindView, 0, 0, 0, 0);
			noBindDialog.show();
			noBindView.setOnTouchListener(new FindPasswordTouchListener(this));
		}
		
	}
	//销毁广播接收器
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStart keeps one receiver at a time, so only that one is left to release.
		unregisterReceiver(smsReceiver);
	}
	//注册短信动态接收器
	@Override
	protected void onStart() {
		super.onStart();
		if (smsReceiver != null) {
			// Dropping the receiver left from an earlier start keeps at most one registration
			// alive across stop and start cycles.
			unregisterReceiver(smsReceiver);
		}
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE asks for the earliest delivery among receivers of this ordered SMS
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new FindPasswordTextCallback(this));
		
	}
	//触摸时关闭未绑定提示对话框
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The null check covers touches before the no-bind dialog has ever been opened.
		if (noBindDialog != null && noBindDialog.isShowing()) {
			noBindDialog.dismiss();
		}
		return super.onTouchEvent(event);
	}
}
