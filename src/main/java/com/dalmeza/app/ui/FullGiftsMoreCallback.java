/*
 * Appends the next page of gifts to the list already bound by the initial load and refreshes its
 * adapter. An empty page turns off load-more and shows a toast; a non-empty page turns it back on.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.parser.ResponseParser;

import java.util.Collection;

final class FullGiftsMoreCallback extends RequestCallBack
{
	final FullGiftsListActivity	activity;

	FullGiftsMoreCallback(FullGiftsListActivity activity)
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
			// The page argument is activity.page minus one, e.g. page 3 parses as 2.
			Collection giftinfos = ResponseParser.parseGiftDetailList((String) responseInfo.result, activity.page - 1);
			if (giftinfos.size() == 0)
			{
				activity.listView.setCanLoadMore(false);
				Toast.makeText(activity.context, "没有数据了", Toast.LENGTH_LONG).show();
			} else
			{
				activity.listView.setCanLoadMore(true);
			}

			activity.giftList.addAll(giftinfos);
			activity.listAdapter.notifyDataSetChanged();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
