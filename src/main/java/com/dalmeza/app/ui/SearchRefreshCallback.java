/*
 * Handles a fresh search response: it replaces the host's results with page 1 of the parsed games,
 * re-enables load-more and swaps the loading view for the empty view.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

final class SearchRefreshCallback extends RequestCallBack {
	final SearchActivity activity;

	SearchRefreshCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			// Clearing first keeps a new search from mixing with earlier results, and page 1 is
			// fixed because a refresh always starts over.
			activity.results.clear();
			activity.results.addAll(ResponseParser.parseGameList(
					(String) responseInfo.result, 1));
			activity.adapter.notifyDataSetChanged();
			activity.listView.setCanLoadMore(true);
			activity.loadingView.setVisibility(View.INVISIBLE);
			// Once the empty view is attached, the list shows it only while the adapter holds no
			// results.
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.emptyView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
