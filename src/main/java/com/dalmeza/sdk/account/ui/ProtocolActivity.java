/*
 * Shows the user agreement page in a WebView, with a back button that closes the screen.
 */
package com.dalmeza.sdk.account.ui;

import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {
	//返回按钮
	private ImageView backImage;
	//协议页面
	WebView webView;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_protocol);
	}

	@Override
	protected final void initData() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView) findViewById(R.id.wv_protocol);
		// createInstance must run before any CookieSyncManager.getInstance call in the process, or
		// that call throws.
		CookieSyncManager.createInstance(context);
		//页面加载完成后再显示图片
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new ProtocolWebViewClient(this));
		webView.loadUrl("http://passport.sdk.example/protocol.html");
	}

	@Override
	protected final void initListeners() {
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			finish();
		}
	}
}
