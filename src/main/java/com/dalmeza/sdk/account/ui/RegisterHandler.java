/*
 * Turns the registration screen's worker results into UI: 3 after RegisterThread stores userInfo,
 * 4 with a UserInfo in msg.obj, and 5 for a network failure. On success it stores the account in
 * AgentApp.user, saves the credentials, sends the com.dalmeza.login broadcast and closes the
 * screen.
 */
package com.dalmeza.sdk.account.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.UserInfo;
import com.dalmeza.sdk.account.dao.UserInfoDao;

final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                this.activity.progressDialog.dismiss();
                // A null userInfo only closes the progress dialog.
                if (this.activity.userInfo != null) {
                    if (this.activity.userInfo.success == 0) {
                        Toast.makeText(this.activity.context, this.activity.userInfo.body, Toast.LENGTH_SHORT).show();
                        AgentApp.user = this.activity.userInfo;
                        // This saves what the user typed, read from the activity, rather than
                        // values from the reply.
                        UserInfoDao.getInstance(this.activity.context).saveUser(this.activity.username, this.activity.password);

                        Intent bIntent = new Intent();
                        bIntent.setAction("com.dalmeza.login");
                        this.activity.sendBroadcast(bIntent);
                        this.activity.finish();
                    }else {
                        Toast.makeText(this.activity.context, this.activity.userInfo.body, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                this.activity.progressDialog.dismiss();
                UserInfo userInfo = (UserInfo)msg.obj;
                if (userInfo.success == 0) {
                    Toast.makeText(this.activity.context, userInfo.body, Toast.LENGTH_SHORT).show();
                    AgentApp.user = userInfo;
                    UserInfoDao.getInstance(this.activity.context).saveUser(userInfo.userName, userInfo.password);
                    // Clearing the password after saving keeps it out of the shared AgentApp.user.
                    userInfo.password = "";

                    Intent bIntent = new Intent();
                    bIntent.setAction("com.dalmeza.login");
                    this.activity.sendBroadcast(bIntent);
                    this.activity.finish();
                }else {
                    // Failure shows a fixed text instead of the reply's body.
                    Toast.makeText(this.activity.context, "注册失败,请重新注册", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                this.activity.progressDialog.dismiss();
                // Sent by RegisterThread's catch block for any exception.
                Toast.makeText(this.activity.context, "网络连接错误,请重新连接", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
