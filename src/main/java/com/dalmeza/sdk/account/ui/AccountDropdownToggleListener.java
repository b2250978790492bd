/*
 * Shows the saved-account list on the login screen while its toggle is checked, and removes the
 * list from the layout when the toggle is unchecked.
 */
package com.dalmeza.sdk.account.ui;

import android.view.View;
import android.widget.CompoundButton;

final class AccountDropdownToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    AccountDropdownToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.accountListLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the views below move up into the freed space.
            this.activity.accountListLayout.setVisibility(View.GONE);
        }
    }
}
