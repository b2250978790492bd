/*
 * Validates the reply text when send is tapped. If the text passes, it goes to the submit listener
 * and a cooldown starts.
 */
package com.dalmeza.app.widget;

import android.view.View;
import android.widget.Toast;

final class SendClickListener implements View.OnClickListener {

    final ReplyDialog dialog;
    private final ReplySubmitListener listener;

    SendClickListener(ReplyDialog dialog, ReplySubmitListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // With no submit listener, taps do nothing, not even validation.
        if (listener != null) {
            String message = dialog.messageInput.getText().toString().trim();
            if ("".equals(message)) {
                Toast.makeText(dialog.context, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else if (message.length() > 80) {
                Toast.makeText(dialog.context, "内容不能超过80个字符", Toast.LENGTH_SHORT).show();
            } else {
                listener.onSubmit(message);
                // The button is disabled before the cooldown thread starts, which blocks repeat
                // sends for three seconds.
                dialog.replyButton.setEnabled(false);
                new CooldownThread(this).start();
            }
        }
    }
}
