/*
 * Handles taps on one discussion row, dispatched by view id. Reply opens a ReplyDialog when
 * AgentApp.user is set and starts LoginActivity otherwise. Like and unlike each allow one vote per
 * comment per hour, checked against the timestamps that LikeCallback stores in AgentApp.likeTimes
 * and unlikeTimes. A tap that comes too soon only shows a toast.
 */
package com.dalmeza.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.sdk.account.ui.LoginActivity;
import com.yayawanapp.R;

import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.widget.ReplyDialog;

final class DiscussClickListener implements View.OnClickListener {

	final DiscussAdapter adapter;
	
	DiscussInfo discuss;

	public DiscussClickListener(DiscussAdapter adapter, DiscussInfo discuss) {
		this.adapter = adapter;
		this.discuss = discuss;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reply:
			if (null != AgentApp.user) {
				final ReplyDialog dialog = new ReplyDialog(adapter.context);
				// The submit handler keeps this listener so the reply can reach the adapter and
				// the parent comment's id.
				dialog.setOnSubmitListener(new ReplySubmitHandler(
						this, dialog));
				dialog.show();
			} else {
				Intent intent = new Intent(adapter.context,LoginActivity.class);
				adapter.context.startActivity(intent);
			}
			break;

		case R.id.iv_unlike:// down

			// No stored time means no successful unlike yet, so the vote goes out at once.
			if (!AgentApp.unlikeTimes.containsKey(discuss.id)) {
				adapter.vote(discuss, 2);
			} else {
				long num = System.currentTimeMillis()
						- AgentApp.unlikeTimes.get(discuss.id);
				// 3600000 ms is one hour; e.g. a vote stored 30 minutes ago gives num 1800000 and
				// is refused.
				if (num > 3600000L) {
					adapter.vote(discuss, 2);
				} else {
					Toast.makeText(adapter.context, "你点击的太频繁了", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.iv_like:// up
			if (!AgentApp.likeTimes.containsKey(discuss.id)) {
				adapter.vote(discuss, 1);
			} else {
				long num = System.currentTimeMillis()
						- AgentApp.likeTimes.get(discuss.id);
				if (num > 3600000L) {
					adapter.vote(discuss, 1);
				} else {
					Toast.makeText(adapter.context, "你点击的太频繁了", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}// end onclick method

}
