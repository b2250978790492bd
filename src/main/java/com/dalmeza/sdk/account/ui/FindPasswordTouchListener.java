/*
 * Dismisses the recovery screen's noBindDialog, if it is showing, whenever the view this listener
 * is attached to is touched.
 */
package com.dalmeza.sdk.account.ui;

import android.view.MotionEvent;
import android.view.View;

final class FindPasswordTouchListener implements View.OnTouchListener {
    final FindPasswordActivity activity;

    FindPasswordTouchListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((this.activity.noBindDialog != null) && (this.activity.noBindDialog.isShowing())) {
            this.activity.noBindDialog.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual, for
        // example by focusing an input.
        return false;
    }
}
