/*
 * Page 1 callback for GiftListActivity: it fills the activity's gifts and binds a new GiftAdapter,
 * which GiftListMoreCallback later notifies when it appends. A failure is printed only and leaves
 * the loading view on screen.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.GiftAdapter;
import com.dalmeza.app.parser.ResponseParser;

final class GiftListFirstPageCallback extends RequestCallBack {
	final GiftListActivity activity;

	GiftListFirstPageCallback(GiftListActivity giftlistactivity) {
		super();
		activity = giftlistactivity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	/**
	 * Loads page 1 of the claimed gifts: the list is cleared first so a reload replaces the items,
	 * and a new adapter is bound each time.
	 */
	@Override
	public final void onSuccess(ResponseInfo responseinfo) {
		try {
			activity.gifts.clear();
			// Example: a reply with 10 gifts leaves exactly those 10 in the list, whatever was
			// there before.
			activity.gifts.addAll(ResponseParser.parseGiftList(
					(String) responseinfo.result, 1));
			activity.adapter = new GiftAdapter(activity.context, activity.gifts);
			// GiftListMoreCallback notifies whichever adapter is bound here.
			activity.listView.setAdapter(activity.adapter);
			// The loading view becomes invisible; setEmptyView hides the no-data view again
			// whenever the list has items.
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.noDataView);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
