/*
 * Switches the login screen between the username form and the phone form, following which of the
 * two radio buttons is checked.
 */
package com.dalmeza.sdk.account.ui;

import android.view.View;
import android.widget.RadioGroup;

final class LoginTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginTypeChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio buttons' states are read instead of checkedId, so the ids need not be known.
        // If neither button is checked, both layouts keep their current visibility.
        if (this.activity.usernameRadio.isChecked()) {
            this.activity.usernameLayout.setVisibility(View.VISIBLE);
            this.activity.phoneLayout.setVisibility(View.GONE);
        } else if (this.activity.phoneRadio.isChecked()) {
            this.activity.usernameLayout.setVisibility(View.GONE);
            this.activity.phoneLayout.setVisibility(View.VISIBLE);
        }
    }
}
