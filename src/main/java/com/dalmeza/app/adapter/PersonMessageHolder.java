/*
 * Holds the message text view of a person_item row so MessageAdapter can rebind it when recycled.
 */
package com.dalmeza.app.adapter;

import android.widget.TextView;

final class PersonMessageHolder {

	final MessageAdapter adapter;

	PersonMessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	TextView text;
}
