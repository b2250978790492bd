/*
 * Receives the refreshed user on LoginHandler's thread after message 3.
 */
package com.dalmeza.app.receiver;

import com.dalmeza.app.model.UserInfo;

public interface UserInfoCallback {
	void onUserInfo(UserInfo info);
}
