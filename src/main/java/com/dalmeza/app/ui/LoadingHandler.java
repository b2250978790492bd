/*
 * Runs on the looper of the thread that built it and acts only on messages whose what is 5 and
 * whose obj must be a GiftInfo. Every other message is ignored.
 */
package com.dalmeza.app.ui;

import android.os.Handler;
import android.os.Message;

import com.dalmeza.app.model.GiftInfo;

/**
 * Closes ActivitysListActivity's progress dialog when ActivityGiftFetchThread is done and shows
 * the claim's result.
 */
final class LoadingHandler extends Handler
{
	final ActivitysListActivity	activity;

	LoadingHandler(ActivitysListActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;

		case 5:
			// The dialog closes before the result is shown, whatever the gift's status.
			activity.progressDialog.dismiss();
			GiftInfo gift = (GiftInfo) msg.obj;
			// Status 1 carries the code; any other shows the server's message.
			if (gift.status == 1)
			{
				ActivitysListActivity.showMessage(activity, gift.message + "\n激活码: " + gift.cdkey);
			} else
			{
				ActivitysListActivity.showMessage(activity, gift.message);
			}
			break;
		}
	}
}
