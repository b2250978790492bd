/*
 * Fetches the FAQ list off the main thread: it signs the user's uid, token and app id into one
 * data parameter, posts it, parses the reply into the activity's faqItems and sends message 3 so
 * the handler shows the list.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.app.parser.ApiClient;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.sdk.account.util.HttpUtil;

import java.util.HashMap;

final class FaqLoadThread extends Thread
{
	final FaqListActivity	activity;

	@Override
	final public void run()
	{
		try
		{
			UserInfo userinfo = AgentApp.user;
			HashMap hashmap = new HashMap();
			hashmap.put("uid", userinfo.uid + "");
			hashmap.put("token", userinfo.token);
			hashmap.put("app_id","YOUR_APP_ID");
			String data = ApiClient.buildSignedQuery(hashmap);
			// Clearing the map means only the signed data value is sent, not the raw fields.
			hashmap.clear();
			hashmap.put("data", data);
			activity.faqItems = ResponseParser.parseHelpList(HttpUtil.request("https://passport.gamesite.example/faq", hashmap, "UTF-8"));
			activity.handler.sendEmptyMessage(3);
		}
		catch (Exception exception)
		{
			// On any failure, including a null AgentApp.user, code 3 still shows the list as it is,
			// so the loading text goes away.
			exception.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
	FaqLoadThread(FaqListActivity activity)
	{
		super();
		this.activity = activity;
	}
}
