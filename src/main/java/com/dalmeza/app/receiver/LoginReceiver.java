/*
 * On "com.dalmeza.login" with a logged-in user, starts UserInfoThread to refresh the user. The
 * result comes back through handler to the static callback.
 */
package com.dalmeza.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalmeza.app.base.AgentApp;

public final class LoginReceiver extends BroadcastReceiver {

	static UserInfoCallback userInfoCallback;

	
	public static void setUserInfoCallback(UserInfoCallback userInfoCallback) {
		LoginReceiver.userInfoCallback = userInfoCallback;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.dalmeza.login")) {
			if(AgentApp.user!=null)
			new UserInfoThread(this).start();
		}
	}
	 /**
	  * Created along with the receiver, so messages run on the looper of the thread that
	  * constructed it.
	  */
	 Handler handler = new LoginHandler(this);

}
