/*
 * Builds the comment request from the dialog text and AgentApp.user's uid, name and token, and
 * sends it once per submit. DiscussSendCallback applies the result to the fragment.
 */
package com.dalmeza.app.ui;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.widget.ReplyDialog;

/**
 * Posts the text from the reply dialog as a new comment on the game.
 */
final class DiscussSender implements
		com.dalmeza.app.widget.ReplySubmitListener {

	private final ReplyDialog dialog;
	final GameInfoFragment fragment;

	DiscussSender(GameInfoFragment fragment, ReplyDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public final void onSubmit(String content) {

		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		// The same thread as the reply, but without pid, so the post is a top-level comment.
		params.addQueryStringParameter("thread_id",
				"game" + fragment.gameInfo.id);
		// Every parameter goes on the query string even though the method is POST.
		params.addQueryStringParameter("discuss", content);
		// AgentApp.user was checked as non-null before the dialog opened.
		params.addQueryStringParameter("uid", AgentApp.user.uid + "");
		params.addQueryStringParameter("username", AgentApp.user.userName);
		params.addQueryStringParameter("token", AgentApp.user.token);
		params.addQueryStringParameter("app_id", "YOUR_APP_ID");

		// The callback gets the dialog so it can close it only after a comment comes back.
		httpUtils.send(HttpMethod.POST, "https://www.gamesite.example/discuss/add_discuss", params,
				new DiscussSendCallback(this, dialog));

	}

}
