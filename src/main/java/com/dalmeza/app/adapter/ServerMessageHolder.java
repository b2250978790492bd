/*
 * Holds the message text view of a server_item row so MessageAdapter can rebind it when recycled.
 */
package com.dalmeza.app.adapter;

import android.widget.TextView;

final class ServerMessageHolder {

	final MessageAdapter adapter;

	ServerMessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	TextView text;
}
