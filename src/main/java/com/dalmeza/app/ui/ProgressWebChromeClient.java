/*
 * Swaps a NewsShowActivity's loading view and web view by load progress: the loading view shows
 * until progress reaches 100, and only then is the web view made visible.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
	private final NewsShowActivity activity;

	ProgressWebChromeClient(NewsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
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
