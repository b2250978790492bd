/*
 * Handles the page-1 reply sent when NewsListFragment is first shown with no rows. It replaces
 * newsItems with the parsed articles, hides the loading text and resizes the list. A failure is
 * only printed and leaves the loading text showing.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

final class NewsListRequestCallback extends RequestCallBack {

	final NewsListFragment fragment;
	
	/**
	 * 构造方法
	 */
	NewsListRequestCallback(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException e, String str) {
		System.out.println(str);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// 解析返回新闻列表项
			fragment.newsItems.clear();
			// The old rows are cleared before parsing, so if parsing throws, the list stays empty.
			fragment.newsItems.addAll(ResponseParser.parseArticleList((String) responseInfo.result, 1));
			fragment.loadingText.setVisibility(View.INVISIBLE);
			fragment.listAdapter.notifyDataSetChanged();		
			fragment.setListViewHeightBasedOnChildren(fragment.newsListView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
