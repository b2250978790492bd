package com.dalmeza.sdk.account.ui;

import android.widget.RadioGroup;

final class LoginTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginTypeChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        if (this.activity.usernameRadio.isChecked()) {
            this.activity.usernameLayout.setVisibility(0);
            this.activity.phoneLayout.setVisibility(8);
        } else if (this.activity.phoneRadio.isChecked()) {
            this.activity.usernameLayout.setVisibility(8);
            this.activity.phoneLayout.setVisibility(0);
        }
    }
}
