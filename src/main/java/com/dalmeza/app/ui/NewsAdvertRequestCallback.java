/*
 * Handles the reply to NewsListFragment.loadAdverts. On success it saves the raw body under the
 * key advert2 for later launches, parses it into the fragment's advertItems, builds the banner and
 * resizes the news list. A failure is only printed, so any banner already shown stays.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.parser.ResponseParser;

final class NewsAdvertRequestCallback extends RequestCallBack {

	final NewsListFragment fragment;
	
	/**
	 * 构造方法
	 */
	NewsAdvertRequestCallback(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException e, String str) {
		System.out.println(str);
		return;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// 写缓存推荐位广告配置信息到本地
			CacheFileStore.writeEntry("advert2", (String) responseInfo.result);
			// 解析推荐位广告配置信息
			fragment.advertItems = ResponseParser.parseLinkList((String) responseInfo.result);
			// showAdverts does nothing when the parsed list is empty.
			fragment.showAdverts();
			fragment.setListViewHeightBasedOnChildren(fragment.newsListView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
