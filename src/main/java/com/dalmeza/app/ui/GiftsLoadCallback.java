/*
 * Request callback for GiftsFragment's gift list, working on the fragment's gifts, views and
 * adapter. A failure only prints the message, so the loading text stays and gifts stays empty,
 * which makes the next showing of the page send the request again.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

final class GiftsLoadCallback extends RequestCallBack {
	final GiftsFragment fragment;

	GiftsLoadCallback(GiftsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	/**
	 * Replaces the gifts with page 1, shows the no-data text for an empty page and refits the
	 * pager.
	 */
	@Override
	public final void onSuccess(ResponseInfo responseinfo) {
		try {
			fragment.gifts.clear();
			fragment.gifts.addAll(ResponseParser.parseGiftList((String) responseinfo.result, 1));
			fragment.loadingText.setVisibility(View.GONE);
			// Example: zero parsed gifts shows the no-data text, while one or more hides it with
			// GONE.
			fragment.noDataText.setVisibility(fragment.gifts.size() == 0 ? View.VISIBLE : View.GONE);
			fragment.adapter.notifyDataSetChanged();
			fragment.fitListHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
