/*
 * Delivers the refreshed AgentApp.user to LoginReceiver's static callback when UserInfoThread
 * sends message 3. It runs on the thread that created the handler.
 */
package com.dalmeza.app.receiver;

import android.os.Handler;
import android.os.Message;

import com.dalmeza.app.base.AgentApp;

final class LoginHandler extends Handler {
	final LoginReceiver owner;

	LoginHandler(LoginReceiver receiver) {
		owner = receiver;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			LoginReceiver.userInfoCallback.onUserInfo(AgentApp.user);
			break;
	
		}
	}
}
