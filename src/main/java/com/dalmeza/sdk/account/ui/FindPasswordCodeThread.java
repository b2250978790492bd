/*
 * Background thread that asks the passport service for a code for the activity's username. The
 * request string is RSA-encrypted and hex-encoded into the "data" field, and the JSON reply's
 * success and body become a ResultInfo sent to the activity's handler as message 5. Any exception
 * sends empty message 9 instead, including a non-200 status from HttpUtil or a reply missing
 * either key.
 */
package com.dalmeza.sdk.account.ui;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

import com.dalmeza.app.model.ResultInfo;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

final class FindPasswordCodeThread extends Thread {
    final FindPasswordActivity activity;

    FindPasswordCodeThread(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            HashMap params = new HashMap();
            StringBuffer buf = new StringBuffer();
            buf.append("username=").append(this.activity.username);
            byte[] enbuf = RsaEncrypt.encrypt(buf.toString().getBytes());
            params.put("data", EncodeUtils.bytesToHex(enbuf));
            String strRe = HttpUtil.post("https://passport.sdk.example/apiv2/getcode", params, "UTF-8");

            JSONObject json = new JSONObject(strRe);
            ResultInfo result = new ResultInfo();
            result.success = json.getInt("success");
            result.body = json.getString("body");
            Message msg = new Message();
            msg.obj = result;
            msg.what = 5;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(9);
            e.printStackTrace();
        }
    }
}
