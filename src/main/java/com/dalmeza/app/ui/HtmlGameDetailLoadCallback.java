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

	HtmlGameDetailLoadCallback(HtmlGameDetailActivity htmlgamedetailactivity)
	{
		super();
		activity = htmlgamedetailactivity;
	}

	@Override
	public final void onFailure(HttpException httpexception, String s)
	{
		System.out.println(s);
	}

	@Override
	public final void onSuccess(ResponseInfo responseinfo)
	{
		try
		{
			activity.game = ResponseParser.parseGameDetail((String) responseinfo.result);
			activity.gameNameView.setText(activity.game.name);
			activity.webView.loadUrl(activity.game.downUrl);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
