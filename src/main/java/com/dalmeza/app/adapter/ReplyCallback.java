/*
 * Completes a reply post. When the response parses into a DiscussInfo, the dialog closes and the
 * new comment is inserted first in the DiscussAdapter's list, reached through the submit handler
 * and its click listener. The list then refreshes. A null parse leaves the dialog open, and
 * failures are printed.
 */
package com.dalmeza.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.dalmeza.app.model.DiscussInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.ReplyDialog;

final class ReplyCallback extends RequestCallBack {

	final ReplySubmitHandler listener;

	private final ReplyDialog dialog;

	ReplyCallback(ReplySubmitHandler listener, ReplyDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	public final void onFailure(HttpException exception, String msg) {
		System.out.println(msg);
	}

	public final void onSuccess(ResponseInfo responseInfo) {
		try {
			
			String result = (String) responseInfo.result;
			DiscussInfo discuss = null;
			if(null != (discuss = ResponseParser.parseDiscuss(result))){
				dialog.dismiss();
				// Index 0 puts the new reply at the top of the list.
				listener.parent.adapter.items.add(0, discuss);
				listener.parent.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
