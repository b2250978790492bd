/*
 * Registration screen. It checks a trimmed username and password, shows a progress dialog and
 * starts a RegisterThread, whose outcome comes back through the RegisterHandler kept in handler.
 * An optional "message" intent extra is shown above the form. The protocol link opens
 * ProtocolActivity on top of this screen, and a checkbox toggles password visibility through
 * PasswordVisibilityListener.
 */
package com.dalmeza.sdk.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.UserInfo;
import com.yayawanapp.R;

/**
 * 账号注册
 */
public class RegisterActivity extends BaseActivity {
	//返回按钮
	private ImageView backImage;
	//提示信息
	private TextView messageText;
	//用户名输入框
	private EditText usernameInput;
	//密码输入框
	EditText passwordInput;
	//显示密码
	private CheckBox showPasswordBox;
	//注册按钮
	private Button registerButton;
	//用户协议
	private TextView protocolText;
	//进度对话框
	ProgressDialog progressDialog;
	//用户输入的用户名
	String username;
	//用户输入的密码
	String password;
	//注册结果
	UserInfo userInfo;

	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterHandler(this);

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected final void initData() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		messageText = (TextView) findViewById(R.id.tv_message);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		showPasswordBox = (CheckBox) findViewById(R.id.cb_showpassword);
		registerButton = (Button) findViewById(R.id.btn_register);
		protocolText = (TextView) findViewById(R.id.tv_protocol);

		// Without the extra, the message view keeps its layout visibility. With one, it is filled
		// in and made visible.
		String message = getIntent().getStringExtra("message");
		if (message != null) {
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在注册...");
	}

	@Override
	protected final void initListeners() {
		backImage.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			finish();
		} else if (view.getId() == R.id.tv_protocol) {
			// There is no finish() here, unlike the back button, so closing the agreement returns
			// to the filled-in form.
			startActivity(new Intent(context, ProtocolActivity.class));
		} else if (view.getId() == R.id.btn_register) {
			username = usernameInput.getText().toString().trim();
			// Both values are trimmed before the blank checks, so input of only spaces is refused
			// as empty.
			password = passwordInput.getText().toString().trim();
			if ("".equals(username)) {
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown here and never closed in this class.
				progressDialog.show();
				new RegisterThread(this).start();
			}
		}
	}
}
