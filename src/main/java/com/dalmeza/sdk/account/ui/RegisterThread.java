/*
 * Registers a username and password off the main thread. The credentials and device details are
 * joined into one query string, RSA-encrypted, hex-encoded and posted as the data field. The reply
 * is parsed into the activity's userInfo, and the thread then sends message 3 to the handler, or
 * message 5 if any step throws.
 */
package com.dalmeza.sdk.account.ui;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import com.dalmeza.sdk.account.parser.UserParser;
import com.dalmeza.sdk.account.util.AdsIdProvider;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

final class RegisterThread extends Thread {
    final RegisterActivity activity;

    RegisterThread(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Context context = this.activity.context;
            String username = this.activity.username;
            String pwd = this.activity.password;

            HashMap map = new HashMap();
            StringBuffer buf = new StringBuffer();
            buf.append("app_id=YOUR_APP_ID&").append("username=").append(username).append("&").append("password=").append(pwd).append("&").append("ads_id=").append(AdsIdProvider.getAdsId(context))
                    .append("&").append("device=").append(AdsIdProvider.getDeviceId(context)).append("&").append("mac=")
                    .append(AdsIdProvider.getMacAddress(context)).append("&").append("model=").append(Build.MODEL).append("&").append("brand=")
                    .append(Build.BRAND);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] enbuf = RsaEncrypt.encrypt(buf.toString().getBytes());
            map.put("data", EncodeUtils.bytesToHex(enbuf));
            String strURL = "https://passport.sdk.example/apiv2/register";
            String strRe = HttpUtil.post(strURL, map, "UTF-8");
            // userInfo is set before message 3 is sent, so the handler reads the parsed reply. If
            // parseUser throws, message 3 is skipped and 5 is sent instead.
            this.activity.userInfo = UserParser.parseUser(strRe);

            this.activity.handler.sendEmptyMessage(3);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(5);
            e.printStackTrace();
        }
    }
}
