/*
 * Finishes a vote request. When the response's "success" field is 0, it bumps the like or unlike
 * count on the comment and records the vote time in AgentApp for the hourly limit. It then
 * refreshes the adapter. Failures are only printed.
 */
package com.dalmeza.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.base.AgentApp;

import org.json.JSONObject;

import com.dalmeza.app.model.DiscussInfo;

final class LikeCallback extends RequestCallBack {

	final DiscussAdapter adapter;
	private final int type;

	private final DiscussInfo discuss;

	LikeCallback(DiscussAdapter adapter, int type, DiscussInfo discuss) {
		this.adapter = adapter;
		this.type = type;
		this.discuss = discuss;
	}

	public final void onFailure(HttpException exception, String msg) {
		System.out.println(msg);
	}

	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			String res = (String) responseInfo.result;
			JSONObject json = new JSONObject(res);

			// optInt defaults to 1 when the field is absent, so a missing field counts as failure.
			Boolean done = json.optInt("success", 1) == 0 ? true : false;
			if (done) {
				// Type 1 is a like and 2 an unlike; any other type changes no count but still
				// refreshes.
				if (type == 1) {
					discuss.like += 1;
					AgentApp.likeTimes.put(discuss.id, System
							.currentTimeMillis());
				} else if (type == 2) {
					discuss.unlike += 1;
					AgentApp.unlikeTimes.put(discuss.id, System
							.currentTimeMillis());
				}

				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
