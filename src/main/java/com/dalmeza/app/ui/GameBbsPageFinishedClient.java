/*
 * A WebViewClient for GameBBSActivity that acts only when a page finishes, lifting the image block
 * on the activity's webView after the base handling has run.
 */
package com.dalmeza.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GameBbsPageFinishedClient extends WebViewClient
{
	final GameBBSActivity	activity;

	GameBbsPageFinishedClient(GameBBSActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// Network images are allowed again only once the page has finished loading.
		activity.webView.getSettings().setBlockNetworkImage(false);
	}
}
