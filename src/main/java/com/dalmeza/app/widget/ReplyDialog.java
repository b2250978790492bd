/*
 * Shows a centered dialog over a dimmed background, inflated from the reply layout, with a message
 * input and a send button. setOnSubmitListener attaches a SendClickListener that validates the
 * input, submits it and disables the button. A CooldownThread later posts message 2 to this
 * dialog's handler, which re-enables the button.
 */
package com.dalmeza.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yayawanapp.R;

/**
 * 回复对话框
 */
public final class ReplyDialog extends Dialog {

    EditText messageInput;
    TextView replyButton;
    Context context;

    private WindowManager.LayoutParams windowParams;
    private LayoutInflater inflater;

    /**
     * The handler is created while the dialog is constructed, so it binds to that thread's looper,
     * and cooldown messages are handled there.
     */
    Handler handler = new ReplyDialogHandler(this);

    public ReplyDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.reply_dialog, null);
        replyButton = (TextView) view.findViewById(R.id.tv_reply);
        messageInput = (EditText) view.findViewById(R.id.et_message);
        setContentView(view);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.5f;
        windowParams.alpha = 1.0f;
        getWindow().setAttributes(windowParams);
    }

    /**
     * 设置发送监听事件
     */
    public final void setOnSubmitListener(ReplySubmitListener listener) {
        replyButton.setOnClickListener(new SendClickListener(this, listener));
    }


}
