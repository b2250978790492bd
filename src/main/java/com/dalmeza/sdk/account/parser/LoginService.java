/*
 * Sends account calls to the passport service. Each call builds a key=value string, RSA-encrypts
 * its bytes, hex-encodes the result into a single "data" form field, posts it through HttpUtil and
 * parses the reply with UserParser. login adds device identifiers from AdsIdProvider to the
 * username and password, while poll sends only a token. Both block on the network, so they must
 * run off the main thread.
 */
package com.dalmeza.sdk.account.parser;

import android.content.Context;
import android.os.Build;

import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.util.AdsIdProvider;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

import java.util.HashMap;

/**
 * 账号登录与短信注册结果轮询
 */
public final class LoginService {

	public static UserInfo login(Context context, String username, String password) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("app_id=YOUR_APP_ID&").append("username=").append(username).append("&").append("password=").append(password).append("&").append("ads_id=").append(AdsIdProvider.getAdsId(context))
				.append("&").append("device=").append(AdsIdProvider.getDeviceId(context)).append("&").append("mac=")
				.append(AdsIdProvider.getMacAddress(context)).append("&").append("model=").append(Build.MODEL).append("&").append("brand=")
				.append(Build.BRAND);
		return post("https://passport.sdk.example/apiv2/login", buf.toString());
	}

	public static UserInfo poll(Context context, String token) throws Exception {
		return post("https://passport.sdk.example/apiv2/poll", "token=" + token);
	}

	private static UserInfo post(String url, String data) throws Exception {
		HashMap map = new HashMap();
		// getBytes() uses the platform default charset, which on Android is UTF-8.
		map.put("data", EncodeUtils.bytesToHex(RsaEncrypt.encrypt(data.getBytes())));
		return UserParser.parseUser(HttpUtil.post(url, map, "UTF-8"));
	}
}
