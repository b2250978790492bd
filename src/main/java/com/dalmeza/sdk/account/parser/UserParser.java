/*
 * Turns a server JSON reply into a UserInfo. A success value of 0 yields a full user; any other
 * value yields a user that carries only the code and the body message.
 */
package com.dalmeza.sdk.account.parser;

import com.dalmeza.app.model.UserInfo;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserParser {

    public static UserInfo parseUser(String content) throws JSONException {

        UserInfo user = null;
        JSONObject jsonObject = new JSONObject(content);

        int success = jsonObject.getInt("success");
        String message = jsonObject.getString("body");

        if (success == 0) {
            // A missing key throws JSONException, and a non-numeric uid throws
            // NumberFormatException from BigInteger.
            String uid = jsonObject.getString("uid");
            String username = jsonObject.getString("username");
            String token = jsonObject.getString("token");
            String money = jsonObject.getString("money");
            user = new UserInfo(username, new BigInteger(uid), token, success, message, money);
            // A password that is absent or JSON null becomes an empty string.
            user.password = jsonObject.isNull("password") ? "" : jsonObject.getString("password");
        } else {
            user = new UserInfo(success, message);
        }

        return user;
    }

}
