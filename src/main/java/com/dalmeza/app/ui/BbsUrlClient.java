/*
 * Handles page navigation by loading the new URL into the same web view; returning true marks the
 * URL as handled here.
 */
package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BbsUrlClient extends WebViewClient
{
	final GameBBSActivity	activity;

	BbsUrlClient(GameBBSActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
