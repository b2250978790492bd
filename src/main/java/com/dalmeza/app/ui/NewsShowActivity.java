/*
 * Shows one news article from the NewsInfo extra in a WebView, with the article's name as the
 * title. initViews reads the extra, and initData binds the views, configures the WebView and loads
 * the mobile article page built from news.id. It then attaches a ProgressWebChromeClient that is
 * given this activity, and the back arrow finishes the screen.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.app.base.BaseActivity;
import com.dalmeza.app.model.NewsInfo;
import com.yayawanapp.R;

/**
 * @desc 游戏资讯显示详情界面
 */
@SuppressLint("NewApi") 
public class NewsShowActivity extends BaseActivity{
	private TextView titleView; // 资讯名称TextView
	private NewsInfo news;
	WebView webView; // 新闻展示界面
	TextView loadingView; // 新闻加载中提示
	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_new_show);
		// news must be non-null, because initData reads its name and id.
		news = (NewsInfo) getIntent().getSerializableExtra("news");
	}

	@Override
	protected final void initData() {
		titleView  = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.iv_back);
		webView    = (WebView) findViewById(R.id.wv_news);
		loadingView = (TextView) findViewById(R.id.pb_loading);
		imageView.setOnClickListener(this);
		titleView.setText(news.name);
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setAllowFileAccess(true);
		// Set to false again further down, and the later call wins, so built-in zoom controls stay
		// off while setSupportZoom stays true.
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 12 * 1024 * 1024 = 12,582,912 bytes of app cache, kept in the app's private "cache"
		// directory.
		webView.getSettings().setAppCacheMaxSize(12 * 1024 * 1024);
        webView.getSettings().setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.getSettings().setBuiltInZoomControls(false);
		webView.loadUrl("http://www.gamehub.example/wap/article/"+news.id+"?display=m");
		
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
	}
	
	@Override
	protected final void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
