/*
 * A callback that receives a verification code taken from an incoming SMS.
 */
package com.dalmeza.sdk.account.sms;

public interface SmsCodeListener {
    void onCodeReceived(String code);
}
