/*
 * Fills the login screen's SMS code field with a code delivered by the SMS listener, so quick
 * login can proceed without the user typing it.
 */
package com.dalmeza.sdk.account.ui;

import com.dalmeza.sdk.account.sms.SmsCodeListener;

final class LoginTextCallback implements SmsCodeListener {
    final LoginActivity activity;

    LoginTextCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String code) {
        this.activity.smsCodeText.setText(code);
    }
}
