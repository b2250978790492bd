/*
 * Handles the server's answer to a new comment sent by DiscussSender. The body is parsed with
 * ResponseParser.parseDiscuss, and when it yields a comment the GameInfoFragment list, adapter,
 * empty text and list height are updated.
 */
package com.dalmeza.app.ui;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.ReplyDialog;

final class DiscussSendCallback extends RequestCallBack {

	final DiscussSender sender;

	private final ReplyDialog dialog;

	DiscussSendCallback(DiscussSender sender, ReplyDialog dialog) {
		this.sender = sender;
		this.dialog = dialog;
	}

	public final void onFailure(HttpException exception, String msg) {
		// A failed request is only printed, and the dialog stays open.
		System.out.println(msg);
	}

	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			DiscussInfo discuss = ResponseParser.parseDiscuss((String) responseInfo.result);
			// As with a reply, the dialog closes only when the answer parses to a comment, and the
			// new comment goes to the top of the list.
			if (discuss != null) {
				dialog.dismiss();
				GameInfoFragment fragment = sender.fragment;
				fragment.discussList.add(0, discuss);
				fragment.discussAdapter.notifyDataSetChanged();
				fragment.noDataText.setVisibility(View.GONE);
				fragment.fitListViewHeight(fragment.discussListView);
			}
		} catch (Exception e) {
			// Parse or view errors are printed and dropped, leaving the dialog open.
			e.printStackTrace();
		}
	}

}
