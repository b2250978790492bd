/*
 * Handles the reply to GameListFragment.onLoadMore by parsing one more page and appending it to
 * the fragment's games. An empty page turns off further load-more requests, and a failure is only
 * printed.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Appends a later page; its reply is not cached. The page is page - 1 because onLoadMore has already
 * advanced the counter.
 */
final class GameListPageCallback extends RequestCallBack {

	final GameListFragment fragment;

	GameListPageCallback(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		System.out.println(msg);

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			ArrayList games = ResponseParser
					.parseGameSummaryList((String) responseInfo.result, fragment.page - 1);
			// An empty page disables load-more and shows a toast; a non-empty one keeps it
			// enabled.
			if (games.size() == 0) {
				fragment.gameList.setCanLoadMore(false);
				Toast.makeText(fragment.getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			}else{
				fragment.gameList.setCanLoadMore(true);
			}
			// Appending an empty page changes nothing, so the refresh below is harmless; a parse
			// exception skips the append and leaves the load-more flag as it was.
			fragment.games.addAll(games);
			fragment.gameAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
