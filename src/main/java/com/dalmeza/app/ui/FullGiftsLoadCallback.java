/*
 * Fills the full gift list from an HTTP response: on success it logs the raw body, parses it as
 * page 1, replaces the list contents and binds a new adapter, which the later pages appended by
 * the more-callback rely on. Failure only prints the message, leaving the loading view up.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.GiftListAdapter;
import com.dalmeza.app.parser.ResponseParser;

final class FullGiftsLoadCallback extends RequestCallBack {
	final FullGiftsListActivity activity;

	FullGiftsLoadCallback(FullGiftsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			System.out.println((String) responseInfo.result);
			// Clearing first makes a reload replace the list rather than duplicate it.
			activity.giftList.clear();
			activity.giftList
					.addAll(ResponseParser.parseGiftDetailList(
							(String) responseInfo.result, 1));
			activity.listAdapter = new GiftListAdapter(activity.context,
					activity.giftList);
			activity.listView.setAdapter(activity.listAdapter);
			// The loading view is hidden; setEmptyView then hides the no-data view whenever
			// the list has items.
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.noDataView);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
