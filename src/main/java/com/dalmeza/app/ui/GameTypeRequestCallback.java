package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Handles the page 1 reply. Once it parses, it caches the raw body under the fragment's type and
 * replaces the list; a reply that does not parse changes neither.
 */
final class GameTypeRequestCallback extends RequestCallBack {
	final GameTypeFragment fragment;
	GameTypeRequestCallback(GameTypeFragment fragment){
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
			ArrayList list = ResponseParser
					.parseGameList((String) responseInfo.result, 1);
			CacheFileStore.writeEntry(fragment.type, (String) responseInfo.result);
			fragment.loadingText.setVisibility(View.INVISIBLE);
			
			fragment.games.clear();
			fragment.games.addAll(list);
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
