/*
 * WebChromeClient for HtmlGameDetailActivity that switches between its progress bar and its
 * webView as load progress is reported.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HtmlGameChromeClient extends WebChromeClient
{
	final HtmlGameDetailActivity	activity;

	HtmlGameChromeClient(HtmlGameDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		// The game stays hidden behind the progress bar until progress reaches 100.
		if (newProgress != 100)
		{
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.INVISIBLE);
		} else
		{
			activity.progressBar.setVisibility(View.INVISIBLE);
			activity.webView.setVisibility(View.VISIBLE);
		}
		// Example: progress 40 shows the bar and hides the page; progress 100 does the reverse.
		super.onProgressChanged(view, newProgress);
	}
}
