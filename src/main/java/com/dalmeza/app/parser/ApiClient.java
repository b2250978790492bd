/*
 * Claims a gift for a user over HTTP and records the outcome on the GiftInfo passed in.
 * buildSignedQuery separately turns a parameter map into one hex string built from RSA-encrypted
 * segments. claimGift sends the user's uid and token with the gift id and reads the JSON reply; it
 * does not call buildSignedQuery.
 */
package com.dalmeza.app.parser;

import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.util.EncodeUtils;
import com.dalmeza.sdk.account.util.HttpUtil;
import com.dalmeza.sdk.account.util.RsaEncrypt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api
 */
public final class ApiClient {

    public static GiftInfo claimGift(UserInfo user, GiftInfo gift) throws JSONException {
        HashMap params = new HashMap<String, String>();
        params.put("uid", user.uid + "");
        params.put("token", user.token);
        params.put("app_id", "YOUR_APP_ID");
        params.put("cid", gift.id);
        String json = HttpUtil.request("https://passport.gameportal.example/api/get_gift", params, "UTF-8");
        JSONObject jsonRoot = new JSONObject(json);
        // getInt throws JSONException if is_success is absent. A value other than -1, 0 or 1
        // leaves the gift unchanged, and the same object is returned in every case.
        int is_success = jsonRoot.getInt("is_success");
        if (is_success == -1) {
            gift.status = is_success;
            gift.message = jsonRoot.optString("body");
        } else if (is_success == 0) {
            gift.status = is_success;
            gift.message = jsonRoot.optString("body");
        } else if (is_success == 1) {
            gift.status = is_success;
            gift.cdkey = jsonRoot.getString("cdkey");
            gift.message = "领取礼包成功";
        }
        return gift;
    }

    /**
     * 拼接参数，按 117 个字符分段加密后转换拼接
     */
    public static String buildSignedQuery(HashMap params) {
        StringBuffer strBuff = new StringBuffer();
        Set user_entries = params.entrySet();
        for (Iterator itor = user_entries.iterator(); itor.hasNext(); ) {
            Map.Entry e = (Map.Entry) itor.next();
            strBuff.append("&" + (String) e.getKey() + "=").append(
                    (String) e.getValue());
        }
        // substring(1) drops the ampersand added before the first pair, and with an empty map the
        // empty string makes this throw. Pair order follows the HashMap's iteration order.
        String requestStr = strBuff.toString().substring(1);
        int size = requestStr.length();
        // Splits by characters, not bytes: a 250-character query gives ceil(250/117) = 3 segments,
        // covering 0-117, 117-234 and 234-250, each encrypted and appended as hex in order.
        int segCount = (int) Math.ceil(size / 117.0);
        StringBuffer signList = new StringBuffer();
        for (int i = 0; i < segCount; i++) {
            String seg;
            if ((i + 1) * 117 <= size) {
                seg = requestStr.substring(i * 117, (i + 1) * 117);
            } else {
                seg = requestStr.substring(i * 117);
            }
            byte[] source = RsaEncrypt.encrypt(seg.getBytes());
            signList.append(EncodeUtils.bytesToHex(source));
        }
        return signList.toString();
    }
}
