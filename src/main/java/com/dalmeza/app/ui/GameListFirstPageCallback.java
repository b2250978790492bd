/*
 * On success it hides the loading text, swaps the activity's games for the parsed page 1, notifies
 * the adapter and then wires the no-data text as the list's empty view. A failure is printed only
 * and leaves the loading text on screen.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

/**
 * Handles the page 1 reply of GameListActivity and replaces the list; unlike the category pages,
 * nothing is cached.
 */
final class GameListFirstPageCallback extends RequestCallBack {
	final GameListActivity activity;

	GameListFirstPageCallback(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			activity.loadingText.setVisibility(View.INVISIBLE);
			// Clearing first means a repeated first-page load replaces the rows instead of adding
			// duplicates.
			activity.games.clear();
			activity.games.addAll(ResponseParser
					.parseGameList((String) responseInfo.result, 1));
			activity.adapter.notifyDataSetChanged();
			// setEmptyView shows the no-data text only while the list has no games.
			activity.noDataText.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.noDataText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
