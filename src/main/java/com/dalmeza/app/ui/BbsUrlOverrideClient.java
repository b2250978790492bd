/*
 * Loads each followed link in the same WebView and returns true so the system does not hand it
 * elsewhere.
 */
package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BbsUrlOverrideClient extends WebViewClient {

	final BbsFragment fragment;
	
	BbsUrlOverrideClient(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
