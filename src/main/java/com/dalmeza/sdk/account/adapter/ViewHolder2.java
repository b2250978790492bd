package com.dalmeza.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2 {
	TextView nameView;
	ImageView deleteButton;
	final UserListAdapter owner;

	ViewHolder2(UserListAdapter owner) {
		this.owner = owner;
	}
}
