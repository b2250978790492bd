/*
 * Fills the activities list screen from an HTTP response: on success it parses the body as page 1,
 * replaces the activity's list contents, binds a fresh adapter and swaps the loading view for the
 * list. Failure only prints the message, so the loading view stays shown.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.adapter.InfoListAdapter;
import com.dalmeza.app.parser.ResponseParser;

final class ActivitysLoadCallback extends RequestCallBack
{
	final ActivitysListActivity	activity;

	ActivitysLoadCallback(ActivitysListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg)
	{
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo)
	{
		try
		{
			// Clearing first makes each success replace the list rather than append to it.
			activity.activityList.clear();
			activity.activityList.addAll(ResponseParser.parseActivityList((String) responseInfo.result, 1));
			activity.listAdapter = new InfoListAdapter(activity.context, activity.activityList);
			activity.listView.setAdapter(activity.listAdapter);
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.listView.setEmptyView(activity.noDataView);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
