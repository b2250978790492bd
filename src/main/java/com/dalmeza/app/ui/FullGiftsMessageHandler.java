/*
 * Reports a gift claim on the main thread: message 5 reads the result stored by the claim thread
 * and shows the key dialog when status is 1, otherwise a toast with the server message; other
 * codes are ignored.
 */
package com.dalmeza.app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FullGiftsMessageHandler extends Handler
{
	final FullGiftsListActivity	activity;

	FullGiftsMessageHandler(FullGiftsListActivity activity)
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
			if (activity.gift.status != 1)
			{
				Toast.makeText(activity.context, activity.gift.message, Toast.LENGTH_SHORT).show();
				return;
			} else
			{
				FullGiftsListActivity.showCdkeyDialog(activity, activity.gift);
				return;
			}
		}
	}
}
