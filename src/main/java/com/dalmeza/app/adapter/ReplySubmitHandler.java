/*
 * Posts the text typed in a ReplyDialog as a reply to one comment. The form carries the game id
 * prefixed with "game", the parent comment id, and the uid, name and token of AgentApp.user. It is
 * sent asynchronously, with ReplyCallback handling the answer. The handler relies on AgentApp.user
 * being set, which DiscussClickListener checks before opening the dialog.
 */
package com.dalmeza.app.adapter;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.base.AgentApp;

import com.dalmeza.app.widget.ReplyDialog;

final class ReplySubmitHandler implements
		com.dalmeza.app.widget.ReplySubmitListener {

	private final ReplyDialog dialog;
	final DiscussClickListener  parent;

	ReplySubmitHandler(DiscussClickListener parent, ReplyDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onSubmit(String content) {

		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		// E.g. a game id of 42 gives thread_id "game42".
		params.addQueryStringParameter("thread_id",
				"game" + parent.adapter.gameInfo.id);
		params.addQueryStringParameter("pid", parent.discuss.id);
		params.addQueryStringParameter("discuss", content);
		params.addQueryStringParameter("uid", AgentApp.user.uid + "");
		params.addQueryStringParameter("username", AgentApp.user.userName);
		params.addQueryStringParameter("token", AgentApp.user.token);
		params.addQueryStringParameter("app_id", "YOUR_APP_ID");
		
		
		httpUtils.send(HttpMethod.POST, "https://www.gamesite.example/discuss/add_discuss", params,
				new ReplyCallback(this, dialog));

	}// end onSubmit method

}
