/*
 * Swaps visibility between the activity's loading view and its web view as page progress changes.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * AdvertWebShowActivity's twin of ProgressWebChromeClient: the loading text shows until the page
 * reaches 100.
 */
final class AdvertWebChromeClient extends WebChromeClient {
	private final AdvertWebShowActivity activity;

	AdvertWebChromeClient(AdvertWebShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Any value below 100, e.g. 40, hides the page as INVISIBLE, which keeps its layout space,
		// and shows the loading view.
		if (newProgress != 100) {
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.INVISIBLE);
		} else {
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
