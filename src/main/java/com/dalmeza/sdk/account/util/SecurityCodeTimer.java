/*
 * Counts down 60 seconds in 1-second ticks once start() is called. The given button stays disabled
 * and shows the seconds left, and it is re-enabled when the count ends.
 */
package com.dalmeza.sdk.account.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时
 */
public final class SecurityCodeTimer extends CountDownTimer {
    public Button mButton;

    public SecurityCodeTimer(Button button) {
        super(60 * 1000, 1000);
        this.mButton = button;
    }

    @Override
    public final void onFinish() {
        this.mButton.setText("获取验证码");
        this.mButton.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.mButton.setEnabled(false);
        // Integer division rounds down, so 45300 ms left shows 45.
        this.mButton.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
    }
}
