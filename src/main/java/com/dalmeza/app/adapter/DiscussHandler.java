/*
 * Handler bound to a DiscussAdapter whose message handling only defers to the base Handler.
 */
package com.dalmeza.app.adapter;

import android.os.Handler;
import android.os.Message;

final class DiscussHandler extends Handler {

	final DiscussAdapter adapter;

	DiscussHandler(DiscussAdapter adapter) {
		this.adapter = adapter;
	}

	 
	public final void handleMessage(Message message) {
		super.handleMessage(message);
	}
}
