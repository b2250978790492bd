/*
 * Load-more callback for GameListActivity that parses the next page, switches the list's load-more
 * on or off by whether that page had rows, and appends them.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Appends a later page to GameListActivity. The page is page - 1 because onLoadMore already advanced
 * the counter.
 */
final class GameListMoreCallback extends RequestCallBack {
	final GameListActivity activity;

	GameListMoreCallback(GameListActivity activity) {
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
			// Example: after onLoadMore moves page from 2 to 3, this reply is parsed as page 2.
			ArrayList games = ResponseParser
					.parseGameList((String) responseInfo.result, activity.page - 1);
			// An empty page stops load-more and shows a toast.
			if (games.size() == 0) {
				activity.listView.setCanLoadMore(false);
				Toast.makeText(activity.context, "没有数据了", Toast.LENGTH_LONG).show();
			} else {
				// A non-empty page turns load-more back on, in case an earlier empty page had
				// turned it off.
				activity.listView.setCanLoadMore(true);
			}
			// Adding an empty page changes nothing, so the add runs in both branches.
			activity.games.addAll(games);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
