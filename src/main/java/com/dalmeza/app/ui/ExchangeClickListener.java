/*
 * Dialog button handler for claiming a gift: with a logged-in user it starts a background claim
 * for the stored gift, and with no user it opens the login screen and claims nothing.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.sdk.account.ui.LoginActivity;

final class ExchangeClickListener implements android.content.DialogInterface.OnClickListener
{
	final FullGiftsListActivity	activity;
	private final GiftInfo gift;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (AgentApp.user != null)
		{
			(new ExchangeThread(this, gift)).start();
		} else
		{
			activity.startActivity(new Intent(this.activity.context, LoginActivity.class));
		}
	}

	ExchangeClickListener(FullGiftsListActivity activity, GiftInfo gift)
	{
		this.activity = activity;
		this.gift = gift;
	}
}
