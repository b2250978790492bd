/*
 * Loads page 1 of a game's comments into the fragment: on success it replaces the list, builds a
 * new adapter, shows the no-data text when the list is empty, binds the list and fits its height.
 * Failure only prints the message.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.DiscussAdapter;
import com.dalmeza.app.parser.ResponseParser;

final class GameInfoLoadCallback extends RequestCallBack {
	final GameInfoFragment fragment;

	GameInfoLoadCallback(GameInfoFragment gameinfofragment) {
		super();
		fragment = gameinfofragment;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseinfo) {
		try {
			fragment.discussList.clear();
			fragment.discussList.addAll(ResponseParser
					.parseDiscussList((String) responseinfo.result));
			fragment.discussAdapter = new DiscussAdapter(fragment.context,
					fragment.discussList, fragment.gameInfo);
			if (fragment.discussList.size() == 0)
				fragment.noDataText.setVisibility(View.VISIBLE);
			else
				fragment.noDataText.setVisibility(View.GONE);
			fragment.discussListView.setAdapter(fragment.discussAdapter);
			// Fitting the height also re-adds the layout listener, so the pager grows with the
			// loaded comments.
			fragment.fitListViewHeight(fragment.discussListView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
