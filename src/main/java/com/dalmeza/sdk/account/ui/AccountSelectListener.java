/*
 * Handles a tap in the saved-account list. It looks up the stored password for the chosen name,
 * copies the name and password into the login screen's shared fields and text boxes, then closes
 * the list.
 */
package com.dalmeza.sdk.account.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalmeza.sdk.account.dao.UserInfoDao;

final class AccountSelectListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    AccountSelectListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountNames directly, so the list adapter must show the names in that
        // same order.
        this.activity.selectedUsername = ((String) this.activity.accountNames.get(position));

        UserInfoDao dao = UserInfoDao.getInstance(this.activity.context);
        // The looked-up password is kept in the activity's password field as well as shown in the
        // text box.
        this.activity.password = dao.getPassword(this.activity.selectedUsername);

        this.activity.usernameText.setText(this.activity.selectedUsername);
        this.activity.passwordText.setText(this.activity.password);

        this.activity.accountListLayout.setVisibility(View.GONE);
    }
}
