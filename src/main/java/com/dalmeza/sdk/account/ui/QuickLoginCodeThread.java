/*
 * Background thread that requests a login code for the phone number stored on LoginActivity. The
 * "phone=" string is RSA-encrypted, hex-encoded into the "data" field and posted, and the JSON
 * reply's success and body become a ResultInfo sent to the handler as message 5. Any exception
 * sends empty message 11 instead, including a non-200 status or a missing key.
 */
package com.dalmeza.sdk.account.ui;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.dalmeza.app.model.ResultInfo;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

final class QuickLoginCodeThread extends Thread {
    final LoginActivity activity;

    QuickLoginCodeThread(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // phone is read when the thread runs, so it holds whatever onClick stored last.
            String phonenumber = this.activity.phone;
            HashMap params = new HashMap();

            StringBuffer buf = new StringBuffer();
            buf.append("phone=").append(phonenumber);
            byte[] enbuf = RsaEncrypt.encrypt(buf.toString().getBytes());
            params.put("data", EncodeUtils.bytesToHex(enbuf));
            String url = "https://passport.sdk.example/apiv2/getcode";
            String strRe = HttpUtil.post(url, params, "UTF-8");

            JSONObject json = new JSONObject(strRe);
            ResultInfo result = new ResultInfo();
            result.success = json.getInt("success");
            result.body = json.getString("body");
            Message msg = new Message();
            msg.obj = result;
            msg.what = 5;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(11);
            e.printStackTrace();
        }
    }
}
