/*
 * Handles messages for a ReplyDialog. A message with what equal to 2, which the cooldown thread
 * sends, re-enables the send button; other codes are ignored.
 */
package com.dalmeza.app.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 回复对话框Handler
 */
final class ReplyDialogHandler extends Handler {

    final ReplyDialog dialog;

    ReplyDialogHandler(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                dialog.replyButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
