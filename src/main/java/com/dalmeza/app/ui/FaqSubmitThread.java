/*
 * Posts the question held in the activity's content field off the main thread, signed the same way
 * as the FAQ load, and on success sends message 4 so the handler appends it to the list and clears
 * the input.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.app.parser.ApiClient;
import com.dalmeza.sdk.account.util.HttpUtil;

import java.util.HashMap;

final class FaqSubmitThread extends Thread
{
	final FaqListActivity	activity;

	@Override
	final public void run()
	{
		try
		{
			UserInfo userinfo = AgentApp.user;
			
			String content = activity.content;
			HashMap hashmap = new HashMap();
			hashmap.put("uid", userinfo.uid + "");
			hashmap.put("token", userinfo.token);
			hashmap.put("user_name", userinfo.userName);
			hashmap.put("content", content);
			hashmap.put("app_id","YOUR_APP_ID");
			String data = ApiClient.buildSignedQuery(hashmap);
			hashmap.clear();
			hashmap.put("data", data);
			HttpUtil.request("https://passport.gamesite.example/faq/add", hashmap, "UTF-8");
			activity.handler.sendEmptyMessage(4);
		}
		catch (Exception exception)
		{
			// Any failure, including no logged-in user, sends no message, so the input text is
			// kept.
			exception.printStackTrace();
		}
	}

	FaqSubmitThread(FaqListActivity activity)
	{
		super();
		this.activity = activity;
	}
}
