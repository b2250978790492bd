/*
 * Handles a load-more search response: it parses one page of games and appends it to the host's
 * results. When that page is empty, it turns load-more off and shows a toast.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

final class SearchLoadMoreCallback extends RequestCallBack {
	final SearchActivity activity;

	SearchLoadMoreCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			// The page number passed is the host's counter minus one. Results are appended and
			// never cleared, so earlier pages stay above the new ones.
			ArrayList list = ResponseParser.parseGameList(
					(String) responseInfo.result, activity.page - 1);
			if (list.size() == 0) {
				activity.listView.setCanLoadMore(false);
				Toast.makeText(activity.context, "没有数据了", Toast.LENGTH_LONG)
						.show();
			} else {
				activity.listView.setCanLoadMore(true);
			}

			activity.results.addAll(list);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Failures are only printed, leaving the results and the load-more flag unchanged.
			e.printStackTrace();
		}
	}
}
