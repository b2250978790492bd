/*
 * Search result callback: parses the reply as page 1 of a game list into the activity's games,
 * binds a freshly built GameAdapter to the list view and disables load-more. A failure is printed
 * only, so the previous results stay on screen.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.GameAdapter;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.RefreshableListView;

/**
 * Shows the games found for GameSearchActivity's key; the adapter is made here, as the activity
 * makes none.
 */
final class GameSearchCallback extends RequestCallBack {
	final GameSearchActivity activity;

	GameSearchCallback(GameSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			activity.games.clear();
			activity.games.addAll(ResponseParser.parseGameList(
					(String) responseInfo.result, 1));
			// A new adapter is built on every successful search, replacing whatever adapter the
			// list view had.
			activity.adapter = new GameAdapter(activity.context, activity.games);
			activity.listView.setAdapter(activity.adapter);
			// The key's games come in one page; there is nothing to load more.
			((RefreshableListView) activity.listView).setCanLoadMore(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
