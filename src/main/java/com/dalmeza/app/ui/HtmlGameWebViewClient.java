/*
 * WebViewClient for HtmlGameDetailActivity that handles every navigation the page starts by
 * loading the URL into that same WebView.
 */
package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlGameWebViewClient extends WebViewClient
{
	final HtmlGameDetailActivity	activity;

	HtmlGameWebViewClient(HtmlGameDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true keeps the game's links inside this WebView.
		view.loadUrl(url);
		return true;
	}
}
