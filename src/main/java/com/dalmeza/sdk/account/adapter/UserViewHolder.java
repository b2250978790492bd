/*
 * Holds one saved-account row's name text and delete button, together with the UserListAdapter it
 * belongs to.
 */
package com.dalmeza.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
	TextView nameView;
	ImageView deleteButton;
	final UserListAdapter owner;

	UserViewHolder(UserListAdapter owner) {
		this.owner = owner;
	}
}
