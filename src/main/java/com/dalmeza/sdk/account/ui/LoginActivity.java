/*
 * Login screen with two modes chosen by a radio group: username and password, or phone and SMS
 * code. It also offers one-tap SMS registration. Each button reads and trims its inputs into
 * fields, checks for blanks, then starts a worker thread that reads those fields and reports back
 * through handler. The dialog and timer fields are shared with those helpers. A saved-account
 * dropdown lists names from UserInfoDao, and an SMS receiver registered between onStart and onStop
 * passes incoming messages to LoginTextCallback.
 */
package com.dalmeza.sdk.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.adapter.UserListAdapter;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.dalmeza.sdk.account.dialog.LoadingDialog;
import com.dalmeza.sdk.account.sms.SmsReceiver;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 登录
 * Module describe：账号登录、手机快速登录、短信一键注册
 *
 */
public class LoginActivity extends BaseActivity {
	//登录方式: 账号 / 手机
	private RadioGroup loginTypeGroup;
	RadioButton usernameRadio;
	RadioButton phoneRadio;
	//账号登录布局
	LinearLayout usernameLayout;
	//手机登录布局
	LinearLayout phoneLayout;
	//用户名输入框
	EditText usernameText;
	//密码输入框
	EditText passwordText;
	//已保存账号下拉开关
	private CheckBox accountToggle;
	//已保存账号列表布局
	LinearLayout accountListLayout;
	private ListView accountList;
	//手机号输入框
	private EditText phoneText;
	//验证码输入框
	EditText smsCodeText;
	//获取验证码按钮
	Button securityButton;
	private Button loginButton;
	private Button quickLoginButton;
	//短信一键注册
	private Button smsRegisterButton;
	private TextView registerText;
	private TextView findPasswordText;
	//已保存的用户名
	ArrayList accountNames;
	String selectedUsername;
	//用户输入的用户名、密码
	String username;
	String password;
	//用户输入的手机号、验证码
	String phone;
	String smsCode;
	//短信注册轮询标识
	String pollToken;
	//登录结果
	UserInfo userInfo;
	//短信注册轮询结果
	UserInfo pollResult;
	//短信注册倒计时
	LoginCountdownTimer countdownTimer;
	LoadingDialog registerDialog;
	/**
	 * Shown before the login and quick-login threads start. This class never dismisses it, so
	 * closing it is left to the result handling.
	 */
	ProgressDialog loadingDialog;
	//短信监听广播
	private SmsReceiver smsReceiver;

	/**
	 * QuickLoginCodeThread posts its result here as message 5, or as empty message 11 on failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LoginHandler(this);

	@Override
	protected final void initViews() {
		// initData looks up views in this layout, so it depends on this having run first.
		setContentView(R.layout.activity_login);
	}

	@Override
	protected final void initData() {
		loginTypeGroup = (RadioGroup) findViewById(R.id.rg_login_type);
		usernameRadio = (RadioButton) findViewById(R.id.rb_username);
		phoneRadio = (RadioButton) findViewById(R.id.rb_phone);
		usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		usernameText = (EditText) findViewById(R.id.et_username);
		passwordText = (EditText) findViewById(R.id.et_password);
		accountToggle = (CheckBox) findViewById(R.id.cb_account);
		accountListLayout = (LinearLayout) findViewById(R.id.ll_account_list);
		accountList = (ListView) findViewById(R.id.lv_account);
		phoneText = (EditText) findViewById(R.id.et_phone);
		smsCodeText = (EditText) findViewById(R.id.et_smscode);
		securityButton = (Button) findViewById(R.id.btn_getsecurity);
		loginButton = (Button) findViewById(R.id.btn_login);
		quickLoginButton = (Button) findViewById(R.id.btn_quicklogin);
		smsRegisterButton = (Button) findViewById(R.id.btn_smsregister);
		registerText = (TextView) findViewById(R.id.tv_register);
		findPasswordText = (TextView) findViewById(R.id.tv_findpassword);

		//已保存的账号,最近登录的在前
		accountNames = UserInfoDao.getInstance(context).listUsers();
		accountList.setAdapter(new UserListAdapter(context, accountNames));

		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("正在登录...");
	}

	@Override
	protected final void initListeners() {
		loginTypeGroup.setOnCheckedChangeListener(new LoginTypeChangeListener(this));
		accountToggle.setOnCheckedChangeListener(new AccountDropdownToggleListener(this));
		accountList.setOnItemClickListener(new AccountSelectListener(this));
		// The activity is the click listener for every button and link, and onClick tells them
		// apart by view id.
		securityButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		quickLoginButton.setOnClickListener(this);
		smsRegisterButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_login) {
			// Inputs are trimmed before the blank checks, so a password of only spaces counts as
			// empty and the worker thread sees trimmed values.
			username = usernameText.getText().toString().trim();
			password = passwordText.getText().toString().trim();
			if ("".equals(username)) {
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog.show();
				new LoginThread(this).start();
			}
		} else if (view.getId() == R.id.btn_getsecurity) {
			phone = phoneText.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				// Unlike login, no progress dialog is shown while the code is requested.
				new QuickLoginCodeThread(this).start();
			}
		} else if (view.getId() == R.id.btn_quicklogin) {
			phone = phoneText.getText().toString().trim();
			smsCode = smsCodeText.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if ("".equals(smsCode)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog.show();
				new QuickLoginThread(this).start();
			}
		} else if (view.getId() == R.id.btn_smsregister) {
			//短信一键注册: 倒计时对话框并轮询注册结果
			pollToken = EncodeUtils.generateRandomNumber();
			countdownTimer = new LoginCountdownTimer(this);
			countdownTimer.start();
			new LoginPollThread(this).start();
		} else if (view.getId() == R.id.tv_register) {
			startActivity(new Intent(context, RegisterActivity.class));
			// finish() closes the login screen, so going back from registration does not return
			// here.
			finish();
		} else if (view.getId() == R.id.tv_findpassword) {
			startActivity(new Intent(context, FindPasswordActivity.class));
			finish();
		}
	}

	//注册短信动态接收器
	@Override
	protected void onStart() {
		super.onStart();
		smsReceiver = new SmsReceiver();
		// The receiver gets the system SMS broadcast at the highest priority, so it is offered
		// each message before lower-priority receivers.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new LoginTextCallback(this));
	}

	//注销短信接收器
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so SMS are only watched while the activity is
		// visible.
		unregisterReceiver(smsReceiver);
	}
}
