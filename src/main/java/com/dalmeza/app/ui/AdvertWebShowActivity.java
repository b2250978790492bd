/*
 * Shows a web page in a WebView under a title bar, both taken from the launching intent's "title"
 * and "url" extras. initViews reads the extras and initData configures and loads the WebView, so
 * initData depends on initViews having run first.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.app.base.BaseActivity;
import com.yayawanapp.R;

@SuppressLint("NewApi")
public class AdvertWebShowActivity extends BaseActivity {

	private String url;
	private String title;
	WebView webView;
	TextView loadingView;
	private TextView titleView;

	@Override
	protected final void initViews() {
		this.setContentView(R.layout.activity_new_show);
		title = this.getIntent().getStringExtra("title");
		url = this.getIntent().getStringExtra("url");
	}

	@Override
	protected final void initData() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		imageView = (ImageView) this.findViewById(R.id.iv_back);
		webView = (WebView) this.findViewById(R.id.wv_news);
		loadingView = (TextView) this.findViewById(R.id.pb_loading);

		imageView.setOnClickListener(this);
		titleView.setText(title);

		// 设置web视图
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 1024 * 1024 * 12 is 12,582,912 bytes, a 12 MB cap for the page cache kept in the
		// app-private "cache" directory set below.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 12);
		webView.getSettings().setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript is turned on, together with the DOM storage and database enabled above, so
		// scripted pages can run and keep local data.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl(url);

		// The chrome client is attached only after loadUrl has started the load, and it is given
		// this activity.
		webView.setWebChromeClient(new AdvertWebChromeClient(this));
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
