package com.dalmeza.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BbsProgressClient extends WebChromeClient
{
	final GameBBSActivity	activity;

	BbsProgressClient(GameBBSActivity gamebbsactivity)
	{
		super();
		activity = gamebbsactivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int j)
	{
		// The page stays INVISIBLE, keeping its layout, behind the progress bar until progress
		// reaches exactly 100.
		if (j != 100)
		{
			activity.progressBar.setVisibility(0);
			activity.webView.setVisibility(4);
		} else
		{
			activity.progressBar.setVisibility(4);
			activity.webView.setVisibility(0);
		}
		super.onProgressChanged(view, j);
	}
}
