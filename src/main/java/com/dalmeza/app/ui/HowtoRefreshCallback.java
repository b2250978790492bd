/*
 * Handles the reply to a fragment's first request: it parses the result as page 1, appends it to
 * items, hides the loading text and redraws the list.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

final class HowtoRefreshCallback extends RequestCallBack {

	private final GameHowtoFragment fragment;

	HowtoRefreshCallback(GameHowtoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure only the message is printed, so the loading text stays visible.
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			ArrayList parseList = ResponseParser.parseArticleList(
					(String) responseInfo.result, 1);
			fragment.items.addAll(parseList);
			// An empty category ends like an exhausted one.
			if (parseList.size() == 0) {
				fragment.listView.setCanLoadMore(false);
			}
			fragment.loadingText.setVisibility(View.INVISIBLE);
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
