/*
 * Performs SMS-code quick login off the main thread. It joins the phone number, code and device
 * details into a query string, RSA-encrypts it, posts it as hex and turns the JSON reply into a
 * UserInfo. The result always reaches the login handler as message 8 with the user in msg.obj; any
 * exception sends message 11 instead. States 0 and 2 carry a full account, while other states
 * carry only a code and a message.
 */
package com.dalmeza.sdk.account.ui;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;

import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.util.AdsIdProvider;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

final class QuickLoginThread extends Thread {
    final LoginActivity activity;

    QuickLoginThread(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Context context = this.activity.context;
            String phone = this.activity.phone;
            String code = this.activity.smsCode;
            HashMap params = new HashMap();

            StringBuffer buf = new StringBuffer();
            // The device details come from AdsIdProvider and Build, so the server receives the ads
            // id, device id, MAC address, model and brand along with the code.
            buf.append("app_id=YOUR_APP_ID&").append("phone=").append(phone)
                    .append("&").append("code=").append(code).append("&")
                    .append("ads_id=")
                    .append(AdsIdProvider.getAdsId(context)).append("&")
                    .append("app_id=YOUR_APP_ID&").append("device=")
                    .append(AdsIdProvider.getDeviceId(context))
                    .append("&").append("mac=")
                    .append(AdsIdProvider.getMacAddress(context))
                    .append("&").append("model=").append(Build.MODEL)
                    .append("&").append("brand=").append(Build.BRAND);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            // Hex-encoding the ciphertext lets it go as a single text form field.
            byte[] enbuf = RsaEncrypt.encrypt(buf.toString().getBytes());
            params.put("data", EncodeUtils.bytesToHex(enbuf));
            String url = "https://passport.sdk.example/apiv2/q_login";
            String strRe = HttpUtil.post(url, params, "UTF-8");
            JSONObject json = new JSONObject(strRe);
            UserInfo user = null;

            // getInt and getString throw JSONException when a key is missing, which leads to
            // message 11.
            int success = json.getInt("success");
            String body = json.getString("body");
            // States 0 and 2 parse the same account fields. Later, the handler broadcasts a login
            // only for 0 and saves the credentials only for 2.
            if (success == 0) {
                String uid = json.getString("uid");
                String username = json.getString("username");
                String token = json.getString("token");
                String money = json.getString("money");
                // uid is parsed as a BigInteger so large ids fit. A non-numeric uid throws and is
                // reported as message 11.
                user = new UserInfo(username, new BigInteger(uid), token, success, body, money);

                // A missing or JSON-null password becomes an empty string, so the handler never
                // saves a null.
                if (json.isNull("password")) {
                    user.password = "";
                } else {
                    user.password = json.getString("password");
                }
            } else if (success == 2) {
                String uid = json.getString("uid");
                String username = json.getString("username");
                String token = json.getString("token");
                String money = json.getString("money");
                user = new UserInfo(username, new BigInteger(uid), token, success, body, money);

                if (json.isNull("password")) {
                    user.password = "";
                } else {
                    user.password = json.getString("password");
                }
            } else {
                // Any other state gets only its code and message.
                user = new UserInfo(success, body);
            }
            Message msg = new Message();
            msg.obj = user;
            msg.what = 8;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(11);
            e.printStackTrace();
        }
    }
}
