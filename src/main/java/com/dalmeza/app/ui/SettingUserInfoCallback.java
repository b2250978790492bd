/*
 * Updates the account page after login. It loads the user's icon into the avatar with Picasso and
 * shows the nickname, falling back to the user name when the nickname is null or empty. Null user
 * info changes nothing.
 */
package com.dalmeza.app.ui;

import com.dalmeza.app.model.UserInfo;

final class SettingUserInfoCallback implements
		com.dalmeza.app.receiver.UserInfoCallback {
	final SettingFragment owner;

	SettingUserInfoCallback(SettingFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			if (userInfo.icon != null && !"".equals(userInfo.icon)) {
				com.squareup.picasso.Picasso.with(owner.getActivity()).load(userInfo.icon)
						.fit().into(owner.avatar, null);
			}

			if (userInfo.nick != null && !"".equals(userInfo.nick)) {
				owner.nickName.setText(userInfo.nick);
			} else {
				owner.nickName.setText(userInfo.userName);
			}
		}
	}
}
