/*
 * Callback for the summary request that HtmlGameDetailActivity sends when a view is pressed; the
 * pressed view is kept as the anchor for the popup. On success activity.game is replaced with the
 * first parsed entry before showGameInfoPopup runs. Failures are only printed.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Takes the light game's summary from qinggames_info and shows it in the popup above the pressed
 * view.
 */
final class HtmlGameContentCallback extends RequestCallBack
{
	final HtmlGameDetailActivity	activity;
	private final View				anchor;

	HtmlGameContentCallback(HtmlGameDetailActivity activity, View view)
	{
		super();
		this.activity = activity;
		anchor = view;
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
			// An unknown game gives an empty list, and then no popup is shown.
			ArrayList games = ResponseParser.parseGameSummaryList((String) responseInfo.result, 1);
			if (games.size() > 0)
			{
				// Only the first entry is used; any others are ignored.
				activity.game = (GameInfo) games.get(0);
				HtmlGameDetailActivity.showGameInfoPopup(activity, anchor);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
