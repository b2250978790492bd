/*
 * Puts a verification code delivered by the SMS listener into the password-recovery screen's
 * security input, so the user need not type it.
 */
package com.dalmeza.sdk.account.ui;

import com.dalmeza.sdk.account.sms.SmsCodeListener;

final class FindPasswordTextCallback implements SmsCodeListener {
    final FindPasswordActivity activity;

    FindPasswordTextCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String code) {
        this.activity.securityInput.setText(code);
    }
}
