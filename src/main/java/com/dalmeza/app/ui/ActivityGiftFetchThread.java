/*
 * Runs one claim per start. It builds a GiftInfo from the activity's contactId and title, lets
 * ApiClient.claimGift fill it for AgentApp.user, and then posts it to the activity's handler.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ActivityInfo;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.parser.ApiClient;

/**
 * Claims the gift an activity hands out (its contactId is the gift id) off the main thread, then
 * sends code 5 with the gift to the activity's handler.
 */
final class ActivityGiftFetchThread extends Thread
{
	final ActivitysListActivity	activity;
	private final ActivityInfo	activityInfo;

	@Override
	public final void run()
	{
		GiftInfo gift = new GiftInfo();
		gift.id = activityInfo.contactId;
		gift.name = activityInfo.title;
		// Kept when the claim fails or the server answers another status.
		gift.message = "领取失败";
		try
		{
			ApiClient.claimGift(AgentApp.user, gift);
		}
		catch (Exception exception)
		{
			// Exceptions are printed and swallowed, so the gift is still delivered with whatever
			// fields were set.
			exception.printStackTrace();
		}
		// Sent in every case, so the handler always closes the progress dialog.
		activity.handler.obtainMessage(5, gift).sendToTarget();
	}

	ActivityGiftFetchThread(ActivitysListActivity activity, ActivityInfo activityInfo)
	{
		super();
		this.activity = activity;
		this.activityInfo = activityInfo;
	}
}
