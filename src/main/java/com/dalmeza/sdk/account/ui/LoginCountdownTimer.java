/*
 * Shows a non-cancelable progress dialog for 30 seconds and advances it once per second.
 * Constructing the timer already shows the dialog. start() only drives the progress, and onFinish
 * dismisses the dialog.
 */
package com.dalmeza.sdk.account.ui;

import android.os.CountDownTimer;

import com.dalmeza.sdk.account.dialog.LoadingDialog;

final class LoginCountdownTimer extends CountDownTimer {
    final LoginActivity activity;
    private long totalMillis = 30000L;

    public LoginCountdownTimer(LoginActivity activity) {
        super(30000L, 1000L);
        this.activity = activity;

        activity.registerDialog = new LoadingDialog(activity.context);
        activity.registerDialog.setMessage("正在注册...");
        activity.registerDialog.setMaxProgress();
        activity.registerDialog.setCancelable(false);
        activity.registerDialog.show();
    }

    @Override
    public final void onFinish() {
        this.activity.registerDialog.dismiss();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Progress is the number of whole seconds elapsed. For example, with 27400 ms left, (30000
        // - 27400) / 1000 = 2.
        int currProgress = (int)((this.totalMillis - millisUntilFinished) / 1000L);
        this.activity.registerDialog.setProgress(currProgress);
    }
}
