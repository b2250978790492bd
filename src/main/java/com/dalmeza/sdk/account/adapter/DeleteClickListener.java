/*
 * Handles a tap on a row's delete icon by removing that name from the adapter's list and from the
 * database.
 */
package com.dalmeza.sdk.account.adapter;

import android.view.View;

import com.dalmeza.sdk.account.dao.UserInfoDao;

final class DeleteClickListener implements View.OnClickListener {
	
	final UserListAdapter adapter;
	private final String username;

	DeleteClickListener(UserListAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}

	@Override
	public final void onClick(View v) {
    	adapter.users.remove(username);
    	UserInfoDao.getInstance(adapter.context).deleteUser(username);
    	// This must run after the list removal so that the redraw sees the shorter count.
    	adapter.notifyDataSetChanged();
    }
}
