package com.dalmeza.app.ui;

import com.dalmeza.app.model.UserInfo;

final class SettingUserInfoCallback implements
		com.dalmeza.app.receiver.UserInfoCallback {
	final SettingFragment owner;

	SettingUserInfoCallback(SettingFragment settingfragment) {
		owner = settingfragment;
	}

	@Override
	public final void onUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			if (userInfo.icon != null && !"".equals(userInfo.icon)) {
				com.a.a.ad.a(owner.c()).a(userInfo.icon)
						.a().a(owner.avatar, null);
			}

			if (userInfo.nick != null && !"".equals(userInfo.nick)) {
				owner.nickName.setText(userInfo.nick);
			} else {
				owner.nickName.setText(userInfo.userName);
			}
		}
	}
}
