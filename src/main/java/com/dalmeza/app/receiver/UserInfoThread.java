/*
 * Sends the current uid and token to the user info service and copies login time, amount, icon,
 * nick and phone status from the JSON reply into the shared AgentApp.user. It then sends message 3
 * so the callback runs on the handler's thread. Any exception is only printed, and no message is
 * sent.
 */
package com.dalmeza.app.receiver;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

final class UserInfoThread extends Thread {
	final LoginReceiver owner;

	UserInfoThread(LoginReceiver receiver) {
		owner = receiver;
	}

	public final void run() {
		try {
			HashMap map = new HashMap();
			map.put("app_id", "YOUR_APP_ID");
			map.put("uid", "" + AgentApp.user.uid);
			map.put("token", AgentApp.user.token);

			String httpResult = HttpUtil.request(
					"https://passport.example/api/userinfo", map, "UTF-8");
			
			UserInfo user = AgentApp.user;
			
			JSONObject jsonObject = new JSONObject(httpResult);
			
			// Fields are set in place one by one, so a missing key throws midway and leaves the
			// earlier fields already updated.
			user.lastTime = jsonObject.getString("last_login");
			user.money = jsonObject.getString("amount");
			user.icon = jsonObject.getString("icon");
			user.nick = jsonObject.getString("nick");
			user.status = jsonObject.getInt("phone_active");
			
			AgentApp.user = user;
			owner.handler.sendEmptyMessage(3);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
