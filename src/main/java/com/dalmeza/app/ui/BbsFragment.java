/*
 * Shows the forum inside a configured WebView. onCreateView inflates the layout, stores the
 * WebView and loading text in package fields that the Chrome client reads, and sets cache, zoom,
 * storage and script options. It then loads the forum URL, adding uid and token when a user is
 * signed in. The clients are attached after the load call, and the Chrome client's progress
 * callbacks decide which of the two views is visible.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.base.BaseFragment;
import com.yayawanapp.R;

public final class BbsFragment extends BaseFragment {

	/**
	 * Both fields are null until onCreateView runs, so the client classes must only touch them
	 * after the view exists.
	 */
	WebView webView;
	TextView loadingText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bbs, null);
		webView = (WebView) view.findViewById(R.id.wv_content);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
		webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);// HTML5／DOM
															// 可以使用LocalStorage和LocalStorage功能。
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 12);
		webView.getSettings().setAppCacheEnabled(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 默认的缓存使用模式
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码
		webView.getSettings().setJavaScriptEnabled(true);// 启用JS
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染优先级
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setVerticalScrollBarEnabled(false);// 垂直滚动条不显示
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		// This later call replaces the true set above, so built-in zoom controls end up off.
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setBackgroundColor(Color.WHITE);
		webView.setVisibility(View.VISIBLE);
		webView.requestFocus(); // 获得焦点
		// With no signed-in user the URL carries no query parameters.
		if (AgentApp.user!=null) {
			String url="https://passport.gamehub.example/api/go_bbs?app_id=YOUR_APP_ID&uid="+AgentApp.user.uid+"&token="+AgentApp.user.token;
			webView.loadUrl(url);
			
		}else {
			String url="https://passport.gamehub.example/api/go_bbs";
			webView.loadUrl(url);	
		}
		webView.setWebViewClient(new BbsUrlOverrideClient(this));
		// A WebView holds one client, so the page-finished client set here replaces the
		// URL-override client and is the one that receives callbacks.
		webView.setWebViewClient(new BbsTabPageFinishedClient(this));
		webView.setWebChromeClient(new BbsChromeClient(this));	    
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		System.err.println("bbs onPause");
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	
}
