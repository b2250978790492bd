/*
 * Runs the username-and-password login off the main thread. It stores the reply in the activity's
 * userInfo and tells the handler with message 3, or with message 11 if the call throws.
 */
package com.dalmeza.sdk.account.ui;

import com.dalmeza.sdk.account.parser.LoginService;

final class LoginThread extends Thread {
    final LoginActivity activity;

    LoginThread(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.userInfo = LoginService.login(this.activity.context, this.activity.username, this.activity.password);
            // userInfo is assigned before the message is sent, so handler case 3 reads the fresh
            // reply.
            this.activity.handler.sendEmptyMessage(3);
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(11);
            e.printStackTrace();
        }
    }
}
