/*
 * Swaps the forum fragment between its loading text and its WebView as page progress changes,
 * keeping the page hidden until loading completes.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BbsChromeClient extends WebChromeClient {

	final BbsFragment fragment;
	
	BbsChromeClient(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Any progress below 100, such as 40, keeps the page hidden.
		if (newProgress != 100) {
			fragment.loadingText.setVisibility(View.VISIBLE);
			fragment.webView.setVisibility(View.INVISIBLE);
		} else {
			fragment.loadingText.setVisibility(View.INVISIBLE);
			fragment.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
