/*
 * Request callback that feeds a GameInfoFragment's comment list, working on the fragment's
 * discussList, discussAdapter and discussListView. Failures are printed to standard output and
 * leave the list as it was.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

final class GameCommentsLoadCallback extends RequestCallBack {
	final GameInfoFragment fragment;

	GameCommentsLoadCallback(GameInfoFragment gameinfofragment) {
		super();
		fragment = gameinfofragment;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	/**
	 * Appends the next comments page to the list and refits its height; an empty or failed page
	 * changes nothing.
	 */
	@Override
	public final void onSuccess(ResponseInfo responseinfo) {
		try {
			ArrayList list = ResponseParser
					.parseDiscussList((String) responseinfo.result);
			if (list != null && list.size() > 0) {
				fragment.discussList.addAll(list);
				fragment.discussAdapter.notifyDataSetChanged();
				// Refitted after the adapter is notified, so the fit runs against the grown list.
				fragment.fitListViewHeight(fragment.discussListView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
