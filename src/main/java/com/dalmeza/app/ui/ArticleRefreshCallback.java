/*
 * Handles the reply to the first-page request of the article list: success adds the parsed page 1
 * items to the activity's list and refreshes the adapter, and both outcomes hide the loading view
 * and register noDataView as the list's empty view.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

/**
 * 文章接口响应处理类
 * 
 */
final class ArticleRefreshCallback extends RequestCallBack {

	final ArticleListActivity activity;
	
	/**
	 * 构造方法
	 */
	ArticleRefreshCallback(ArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String str) {
		System.out.println(str);
		// 没有可显示的数据: 收起加载提示, 显示空列表提示
		activity.noDataView.setVisibility(View.VISIBLE);
		activity.listView.setEmptyView(activity.noDataView);
		activity.loadingView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
			try {
				activity.newsList.addAll(ResponseParser.parseNewsList((String) responseInfo.result, 1));
				activity.listAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 回答解析不了时也一样收起加载提示
			activity.noDataView.setVisibility(View.VISIBLE);
			// The list view then shows noDataView only while the adapter is empty and hides it
			// otherwise.
			activity.listView.setEmptyView(activity.noDataView);
			activity.loadingView.setVisibility(View.INVISIBLE);
	}
}
