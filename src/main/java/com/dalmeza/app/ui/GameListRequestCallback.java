/*
 * Handles the page 1 reply for GameListFragment. It caches the raw body under the fragment's type,
 * then replaces the fragment's games with the parsed list; a failure is only printed.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.parser.ResponseParser;

final class GameListRequestCallback extends RequestCallBack {
	final GameListFragment fragment;
	GameListRequestCallback(GameListFragment fragment){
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
			// Writing the cache first stores the body even if parsing below throws.
			CacheFileStore.writeEntry(fragment.type, (String) responseInfo.result);
			fragment.loadingText.setVisibility(View.INVISIBLE);
			
			// Clearing first makes a refetch replace the cached page 1 already on screen instead
			// of appending a second copy.
			fragment.games.clear();
			fragment.games.addAll(ResponseParser
					.parseGameSummaryList((String) responseInfo.result, 1));
			fragment.gameAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
