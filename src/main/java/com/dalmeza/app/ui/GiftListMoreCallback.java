/*
 * Load-more callback for GiftListActivity: it parses the reply as the page before activity.page,
 * switches load-more off or on by whether that page was empty, and appends its gifts to the list
 * that the first-page callback bound.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.Collection;

final class GiftListMoreCallback extends RequestCallBack {
	final GiftListActivity activity;

	GiftListMoreCallback(GiftListActivity giftlistactivity) {
		super();
		activity = giftlistactivity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseinfo) {
		try {
			// onLoadMore has already advanced page, so page - 1 is the page this answer holds.
			Collection giftinfos = ResponseParser.parseGiftList((String) responseinfo.result,
					activity.page - 1);
			// An empty page disables load-more and shows a no-more-data toast.
			if (giftinfos.size() == 0) {
				activity.listView.setCanLoadMore(false);
				Toast.makeText(activity.context, "没有数据了", Toast.LENGTH_LONG).show();
			} else {
				// A non-empty page re-enables load-more in case an earlier reply had disabled it.
				activity.listView.setCanLoadMore(true);
			}
			activity.gifts.addAll(giftinfos);
			// The bound adapter is only notified; no new adapter is created here.
			activity.adapter.notifyDataSetChanged();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
