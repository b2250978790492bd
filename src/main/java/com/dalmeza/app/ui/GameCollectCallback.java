/*
 * Request callback for GameDetailActivity that prints a failure message to standard output, or
 * shows the server's answer as a toast on success.
 */
package com.dalmeza.app.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

final class GameCollectCallback extends RequestCallBack
{
	final GameDetailActivity	activity;

	GameCollectCallback(GameDetailActivity gamedetailactivity)
	{
		super();
		activity = gamedetailactivity;
	}

	@Override
	public final void onFailure(HttpException error, String msg)
	{
		// Failures are only printed to standard output; the user sees nothing.
		System.out.println(msg);
	}

	@Override
	public final void onSuccess(ResponseInfo responseinfo)
	{
		try
		{
			// The body field of the JSON response is shown as a long toast; without that field
			// getString throws and nothing is shown.
			Toast.makeText(activity.context, (new JSONObject((String) responseinfo.result)).getString("body"), Toast.LENGTH_LONG).show();
		}
		catch (Exception exception)
		{
			// A reply that is not JSON also ends here, with a stack trace and no toast.
			exception.printStackTrace();
		}
	}
}
