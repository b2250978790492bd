/*
 * Handles the reply to a load-more request from NewsListFragment.onFooterRefresh. It appends the
 * parsed page to newsItems, refreshes the adapter and the list's height, and sets the footer text
 * to say whether more may follow.
 */
package com.dalmeza.app.ui;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * 文章列表加载更多回调类
 */
final class NewsListMoreCallback extends RequestCallBack {

	final NewsListFragment fragment;
	
	/**
	 * 构造方法
	 */
	NewsListMoreCallback(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException e, String str) {
		System.out.println(str);
		// 这一页没有拿到, 下次仍请求它
		fragment.pageIndex--;
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.tipsText.setText("更多");
		Toast.makeText(fragment.getActivity(), "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// pageIndex was advanced when the request was sent, so pageIndex - 1 is the page this
			// reply answers.
			ArrayList list = ResponseParser.parseArticleList((String) responseInfo.result,fragment.pageIndex-1);
			// An empty page means the end was reached, though a later pull still asks for the next
			// page.
			if (list.size() == 0) {
				fragment.loadingBar.setVisibility(View.GONE);
				fragment.tipsText.setText("没有数据了");
			
			} else {
				fragment.loadingBar.setVisibility(View.GONE);
				fragment.tipsText.setText("更多");
			}
			// Adding an empty list changes nothing, so both branches share this step.
			fragment.newsItems.addAll(list);		
			fragment.listAdapter.notifyDataSetChanged();
			fragment.setListViewHeightBasedOnChildren(fragment.newsListView);
			

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
