/*
 * Polls the server for the result of an SMS registration identified by pollToken and reports it to
 * the login handler. It keeps asking every 3 seconds while the state is 1, for at most 10 extra
 * requests. Together with the first call, that makes up to 11 calls over about 30 seconds,
 * matching the 30-second progress dialog.
 */
package com.dalmeza.sdk.account.ui;

import android.os.Message;

import com.dalmeza.sdk.account.parser.LoginService;

final class LoginPollThread extends Thread {
    final LoginActivity activity;

    LoginPollThread(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // pollResult is kept on the activity, so this loop and the handler share the latest
            // state.
            this.activity.pollResult = LoginService.poll(this.activity.context, this.activity.pollToken);

            int requestCount = 0;

            // Poll every 3 seconds while the state is pending, at most 10 times
            while ((this.activity.pollResult.success == 1) && (requestCount < 10)) {
                requestCount++;
                Thread.sleep(3000L);

                this.activity.pollResult = LoginService.poll(this.activity.context, this.activity.pollToken);
                // On state 2 the handler first gets message 10; the break then falls through to
                // message 4 below.
                if (this.activity.pollResult.success == 2) {
                    Message stateMsg = new Message();
                    stateMsg.obj = this.activity.pollResult;
                    stateMsg.what = 10;
                    this.activity.handler.sendMessage(stateMsg);
                    break;
                }
            }
            // Message 4 is sent for whatever state the loop ended on, including 1 if all ten
            // retries stayed pending.
            Message msg = new Message();
            msg.obj = this.activity.pollResult;
            msg.what = 4;
            this.activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // An interrupted sleep or a failed poll also ends up here.
            this.activity.handler.sendEmptyMessage(11);
            e.printStackTrace();
        }
    }
}
