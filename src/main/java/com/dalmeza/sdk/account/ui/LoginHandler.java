/*
 * Receives results from the login screen's worker threads and turns them into UI: 3 for username
 * login, 4 and 10 for the polled SMS-registration state, 5 for a sent verification code, 8 for
 * quick login and 11 for a network failure. A successful login stores the user in AgentApp.user,
 * announces it with the com.dalmeza.login broadcast and closes the screen. Worker threads write
 * into activity fields or msg.obj before sending, so each case reads values that are already set.
 */
package com.dalmeza.sdk.account.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.ResultInfo;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.dao.UserInfoDao;
import com.dalmeza.sdk.account.util.SecurityCodeTimer;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this
     * object must be built on the main thread for the UI calls below.
     */
    LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                this.activity.loadingDialog.dismiss();
                // A null userInfo only dismisses the loading dialog, with no toast.
                if (this.activity.userInfo != null) {
                    if (this.activity.userInfo.success == 0) {
                        Toast.makeText(this.activity.context, this.activity.userInfo.body, Toast.LENGTH_SHORT).show();
                        AgentApp.user = this.activity.userInfo;
                        // The credentials come from the activity's own username and password
                        // fields, not from the reply, and they are saved only on success 0.
                        UserInfoDao.getInstance(this.activity.context).saveUser(this.activity.username, this.activity.password);
                        Intent bIntent = new Intent();
                                bIntent.setAction("com.dalmeza.login");
                                this.activity.sendBroadcast(bIntent);

                        this.activity.finish();
                    } else {
                        Toast.makeText(this.activity.context, this.activity.userInfo.body, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4: {
                // Stops the progress timer that was started for the SMS registration wait.
                this.activity.countdownTimer.cancel();
                UserInfo userInfo = (UserInfo) msg.obj;
                if (userInfo.success == 0) {
                    Toast.makeText(this.activity.context, userInfo.body, Toast.LENGTH_SHORT).show();
                    AgentApp.user = userInfo;
                    UserInfoDao.getInstance(this.activity.context).saveUser(userInfo.userName, userInfo.password);
                    // The password is cleared from the shared user object after it is saved, so
                    // AgentApp.user no longer holds it.
                    userInfo.password = "";
                    Intent bIntent = new Intent();
                    bIntent.setAction("com.dalmeza.login");
                    this.activity.sendBroadcast(bIntent);

                    this.activity.finish();
                } else {
                    // Any state other than 0 sends the user to RegisterActivity with a message
                    // extra. Because the poll thread also sends 4 after a 10, a state-2 result
                    // ends up here too.
                    Intent intent = new Intent(this.activity.context, RegisterActivity.class);
                    intent.putExtra("message", "短信注册失败,使用普通账号注册");
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
                break;
            }
            case 5:
                ResultInfo result = (ResultInfo) msg.obj;
                Toast.makeText(this.activity.context, result.body, Toast.LENGTH_LONG).show();
                // The timer is built once and reused, so each new code request restarts the same
                // countdown on securityButton.
                if (this.activity.securityCodeTimer == null) {
                    this.activity.securityCodeTimer = new SecurityCodeTimer(this.activity.securityButton);
                }
                this.activity.securityCodeTimer.start();
                break;
            case 8: {
                this.activity.loadingDialog.dismiss();
                UserInfo userInfo = (UserInfo) msg.obj;
                // State 0 logs in and broadcasts. State 2 also saves the returned credentials but
                // finishes without the broadcast. State 1, and any other value, only reaches the
                // toast below.
                if (userInfo.success == 0) {
                    AgentApp.user = userInfo;
                    userInfo.password = "";
                    Intent bIntent = new Intent();
                    bIntent.setAction("com.dalmeza.login");
                    this.activity.sendBroadcast(bIntent);

                    this.activity.finish();
                } else if (userInfo.success == 1) {
                } else if (userInfo.success == 2) {
                    AgentApp.user = userInfo;
                    UserInfoDao.getInstance(this.activity.context).saveUser(userInfo.userName, userInfo.password);
                    userInfo.password = "";

                    this.activity.finish();
                }
                // This toast is shown for every state, even after finish() has been called.
                Toast.makeText(this.activity.context, userInfo.body, Toast.LENGTH_SHORT).show();
                break;
            }
            case 10:
                // Sent by the poll thread when the state turns 2; message 4 with the same result
                // follows.
                this.activity.countdownTimer.cancel();
                UserInfo userInfo = (UserInfo) msg.obj;
                if (userInfo.success == 2) {
                    Toast.makeText(this.activity.context, userInfo.body, Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                this.activity.loadingDialog.dismiss();
                // Sent from the catch block of any worker thread.
                Toast.makeText(this.activity.context, "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
