/*
 * Handles the find-password messages on the thread it was created on. Message 5 toasts the server
 * text and starts the countdown on the code button. Messages 7 and 9 close the progress dialog and
 * toast a message.
 */
package com.dalmeza.sdk.account.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmeza.app.model.ResultInfo;
import com.dalmeza.sdk.account.util.SecurityCodeTimer;

final class FindPasswordHandler extends Handler {
    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                ResultInfo result = (ResultInfo) msg.obj;
                Toast.makeText(this.activity.context, result.body, Toast.LENGTH_LONG).show();
                // The timer is created on the first successful request and reused for later ones.
                if (this.activity.securityCodeTimer == null) {
                    this.activity.securityCodeTimer = new SecurityCodeTimer(this.activity.getSecurityButton);
                }
                this.activity.securityCodeTimer.start();
                break;
            case 7:
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.context, this.activity.resultMessage, Toast.LENGTH_LONG).show();
                break;
            case 9:
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity.context, "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
