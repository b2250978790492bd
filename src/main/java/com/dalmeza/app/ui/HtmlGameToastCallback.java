/*
 * Callback for a request from HtmlGameDetailActivity whose JSON reply carries a body text that is
 * shown as a toast; failures are printed only.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

final class HtmlGameToastCallback extends RequestCallBack
{
	final HtmlGameDetailActivity	activity;

	HtmlGameToastCallback(HtmlGameDetailActivity activity)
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
			// The body field of the collect answer is shown as a long toast.
			Toast.makeText(activity.context, new JSONObject((String) responseInfo.result).getString("body"),
					Toast.LENGTH_LONG).show();
		}
		catch (Exception exception)
		{
			// A reply that is not JSON, or has no body field, shows no toast.
			exception.printStackTrace();
		}
	}
}
