/*
 * Re-enables network image loading on the fragment's web view each time a page finishes loading.
 */
package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BbsTabPageFinishedClient extends WebViewClient {

	final BbsFragment fragment;
	
	BbsTabPageFinishedClient(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.webView.getSettings().setBlockNetworkImage(false);
	}
}
