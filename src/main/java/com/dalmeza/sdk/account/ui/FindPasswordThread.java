/*
 * Runs the password-reset request off the main thread. It reads the username, code and new
 * password from the recovery screen and encrypts them as one query string. It posts that string
 * and reports back through the screen's handler: message 7 when the reply parses, or message 9 on
 * any failure.
 */
package com.dalmeza.sdk.account.ui;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

final class FindPasswordThread extends Thread {
    final FindPasswordActivity activity;

    FindPasswordThread(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Context context = this.activity.context;
            String username = this.activity.username;
            String verifycode = this.activity.securityCode;
            String pwd = this.activity.nonce;
            HashMap params = new HashMap();
            // The fields are joined as key=value pairs separated by '&', and this whole string is
            // what gets encrypted.
            StringBuffer buf = new StringBuffer();
            buf.append("app_id=YOUR_APP_ID&").append("username=")
                    .append(username).append("&").append("password=")
                    .append(pwd).append("&").append("code=")
                    .append(verifycode);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. The RSA
            // output is hex-encoded so it can travel as text in the single data field.
            byte[] enbuf = RsaEncrypt.encrypt(buf.toString().getBytes());
            params.put("data", EncodeUtils.bytesToHex(enbuf));
            String strURL = "https://passport.sdk.example/apiv2/forget";
            String strRe = HttpUtil.post(strURL, params, "UTF-8");
            JSONObject json = new JSONObject(strRe);
            // resultMessage is written before the message is sent, so the handler sees the value
            // when it runs.
            this.activity.resultMessage = json.getString("body");
            this.activity.handler.sendEmptyMessage(7);
        } catch (Exception e) {
            // Network errors, a non-JSON reply and a reply without a body key all end up here.
            this.activity.handler.sendEmptyMessage(9);
            e.printStackTrace();
        }
    }
}
