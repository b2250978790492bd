package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlGameWebViewClient extends WebViewClient
{
	final HtmlGameDetailActivity	activity;

	HtmlGameWebViewClient(HtmlGameDetailActivity htmlgamedetailactivity)
	{
		super();
		activity = htmlgamedetailactivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		// Returning true keeps the game's links inside this WebView.
		webview.loadUrl(s);
		return true;
	}
}
