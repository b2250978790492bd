/*
 * Claims a gift off the main thread, stores the result in the activity's gift field, then sends
 * message 5 so the handler reports it on the main thread.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.parser.ApiClient;

final class ExchangeThread extends Thread
{
	final ExchangeClickListener	owner;
	private final GiftInfo		gift;

	@Override
	public final void run()
	{
		try
		{
			owner.activity.gift = ApiClient.claimGift(AgentApp.user, this.gift);
			owner.activity.handler.sendEmptyMessage(5);
		}
		catch (Exception exception)
		{
			// A failed claim sends no message, so nothing is shown.
			exception.printStackTrace();
		}
	}

	ExchangeThread(ExchangeClickListener owner, GiftInfo gift)
	{
		super();
		this.owner = owner;
		this.gift = gift;
	}
}
