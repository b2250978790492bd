/*
 * On success it sets activity.game from parseGameDetail, puts the name in gameNameView and loads
 * downUrl into the webView, in that order. A failure is printed only and leaves the WebView
 * unloaded.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

/**
 * Loads the light game opened by id only, then opens its page in the WebView.
 */
final class HtmlGameDetailLoadCallback extends RequestCallBack
{
	final HtmlGameDetailActivity	activity;

	HtmlGameDetailLoadCallback(HtmlGameDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg)
	{
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo)
	{
		try
		{
			// If parsing throws, game is left unchanged and nothing is loaded; the catch prints
			// the trace.
			activity.game = ResponseParser.parseGameDetail((String) responseInfo.result);
			activity.gameNameView.setText(activity.game.name);
			activity.webView.loadUrl(activity.game.downUrl);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
