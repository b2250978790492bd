/*
 * Handles the reply to a load-more request: parses the body into one page of topics, appends it to
 * the fragment's shared list and refreshes the adapter. It also turns the list's footer on or off
 * depending on whether that page was empty.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.ArrayList;

/**
 * Appends a later topics page. The page is page - 1 because onLoadMore already advanced the counter.
 */
final class SubjectPageCallback extends RequestCallBack {
	final SubjectListFragment fragment;

	SubjectPageCallback(SubjectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failure only prints the message. setCanLoadMore is not called, so the list's loading
		// flag stays set until the last row scrolls out of view.
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			ArrayList pageSubjects = ResponseParser
					.parseIconList((String) responseInfo.result, fragment.page - 1);
			// An empty page stops load-more and shows a toast.
			if (pageSubjects.size() == 0) {
				fragment.listView.setCanLoadMore(false);
				Toast.makeText(fragment.getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			} else {
				// Both branches call setCanLoadMore, which also clears the list's loading flag so
				// the next scroll to the bottom can request again.
				fragment.listView.setCanLoadMore(true);
			}
			fragment.subjects.addAll(pageSubjects);
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
