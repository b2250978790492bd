/*
 * Handles the reply to a load-more request, writing into the activity's page counter, item list,
 * adapter and list view: failure rolls the page back, success appends parsed items and stops
 * further loading once a page comes back empty.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * 文章接口响应处理类
 * 
 */
final class ArticleMoreCallback extends RequestCallBack {

	final ArticleListActivity activity;

	/**
	 * 构造方法
	 */
	ArticleMoreCallback(ArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String str) {
		System.out.println(str);
		// 这一页没有拿到, 下次滚到底仍请求它
		activity.page--;
		activity.listView.setCanLoadMore(true);
		Toast.makeText(activity.context, "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// Parses with page minus one, so page 3 gives 2; a thrown exception skips the rest and
			// leaves the load-more flag unchanged.
			ArrayList list = ResponseParser.parseNewsList((String) responseInfo.result, activity.page - 1);
			if (list.size() == 0) {
				activity.listView.setCanLoadMore(false);
				Toast.makeText(activity.context, "没有数据了", Toast.LENGTH_LONG).show();
			} else {
				activity.listView.setCanLoadMore(true);
			}

			activity.newsList.addAll(list);
			activity.listAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
