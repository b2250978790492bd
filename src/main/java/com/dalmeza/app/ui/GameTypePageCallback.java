/*
 * Handles the reply to GameTypeFragment.onLoadMore. A parsed page is appended to the fragment's
 * games, an empty page stops further loading, and a failed request moves the page counter back so
 * the same page is asked for again.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Appends a later page to the category list; its reply is not cached. The page is page - 1 because
 * onLoadMore already advanced the counter.
 */
final class GameTypePageCallback extends RequestCallBack {

	final GameTypeFragment fragment;

	GameTypePageCallback(GameTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		System.out.println(msg);
		// 这一页没有拿到, 下次滚到底仍请求它
		fragment.page--;
		// Load-more is re-enabled so that retry can happen.
		fragment.listView.setCanLoadMore(true);
		Toast.makeText(fragment.getActivity(), "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			ArrayList games = ResponseParser
					.parseGameList((String) responseInfo.result, fragment.page - 1);
			// An empty page disables load-more and shows a toast; any non-empty page keeps loading
			// enabled.
			if (games.size() == 0) {
				fragment.listView.setCanLoadMore(false);
				Toast.makeText(fragment.getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			} else {
				fragment.listView.setCanLoadMore(true);
			}
			// A parse exception skips this append, leaving games and the load-more flag unchanged.
			fragment.games.addAll(games);
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
