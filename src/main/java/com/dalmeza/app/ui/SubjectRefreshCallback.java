package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

/**
 * Handles the first topics page and replaces the list.
 */
final class SubjectRefreshCallback extends RequestCallBack {
	final SubjectListFragment fragment;

	SubjectRefreshCallback(SubjectListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			fragment.loadingText.setVisibility(View.INVISIBLE);
			// Clearing before addAll makes a refresh drop earlier pages instead of appending to
			// them.
			fragment.subjects.clear();
			fragment.subjects.addAll(ResponseParser
					.parseIconList((String) responseInfo.result, 1));
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
