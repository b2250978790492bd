/*
 * Handles the advert list reply for GameListFragment. The raw body is cached, parsed into the
 * fragment's adverts and shown with showAdverts; a failed request is only printed.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.parser.ResponseParser;

final class AdvertRequestCallback extends RequestCallBack {

	
	final GameListFragment fragment;

	AdvertRequestCallback(GameListFragment fragment) {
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
			// The body is cached before it is parsed, so a reply that fails to parse is still
			// stored and read back by onActivityCreated.
			CacheFileStore.writeEntry("adverthtml", (String) responseInfo.result);
			fragment.adverts = ResponseParser.parseLinkList((String) responseInfo.result);
			fragment.showAdverts();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
