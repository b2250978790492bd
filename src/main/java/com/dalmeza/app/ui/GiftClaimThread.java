/*
 * Background thread that claims one gift for AgentApp.user through ApiClient.claimGift, away from
 * the main thread, and hands the outcome to the fragment's handler.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.parser.ApiClient;

final class GiftClaimThread extends Thread
{
	final GiftsFragment		fragment;
	private final GiftInfo	gift;

	@Override
	public final void run()
	{
		try
		{
			// As in the gift centre: the claim result replaces fragment.gift, and code 5 makes the
			// handler read its status and message.
			fragment.gift = ApiClient.claimGift(AgentApp.user, this.gift);
			fragment.handler.sendEmptyMessage(5);
		}
		catch (Exception exception)
		{
			// If claimGift throws, fragment.gift keeps its old value and no message is sent, so
			// nothing is shown.
			exception.printStackTrace();
		}
	}

	GiftClaimThread(GiftsFragment giftsfragment, GiftInfo giftinfo)
	{
		super();
		fragment = giftsfragment;
		gift = giftinfo;
	}
}
