/*
 * Handles the reply to a load-more request: it parses the page and appends it to the fragment's
 * items. An empty page turns load-more off and shows a toast; any other page turns it back on.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

final class HowtoPageCallback extends RequestCallBack {

	private final GameHowtoFragment fragment;

	HowtoPageCallback(GameHowtoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {// 网络连接异常
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			ArrayList parseList = ResponseParser.parseArticleList(
					(String) responseInfo.result, fragment.page - 1);
			if (parseList.size() == 0) {
				fragment.listView.setCanLoadMore(false);
				Toast.makeText(fragment.getActivity(), "没有数据了", Toast.LENGTH_LONG)
						.show();
			} else {
				fragment.listView.setCanLoadMore(true);
			}

			fragment.items.addAll(parseList);
			fragment.adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
