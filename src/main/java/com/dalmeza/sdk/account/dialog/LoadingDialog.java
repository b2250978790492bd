/*
 * Shows a centred modal with one message line and a progress bar. The content view is inflated
 * once in the constructor, so callers only change the text and progress afterwards. The window
 * behind is dimmed at half strength and the dialog is drawn fully opaque.
 */
package com.dalmeza.sdk.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yayawanapp.R;

public final class LoadingDialog extends Dialog {
    private Context context;

    private LayoutInflater layoutInflater;

    private WindowManager.LayoutParams windowParams;

    private TextView messageView;

    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout's own layout parameters are not applied
        // until setContentView places it in the dialog.
        View contentView = this.layoutInflater.inflate(R.layout.prompt_loading_dialog, null);
        this.messageView = (TextView) contentView.findViewById(R.id.tv_message);
        this.progressBar = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        setContentView(contentView);
        // The attributes are read only after setContentView and edited in place. Writing them back
        // with setAttributes is what applies gravity, dim and alpha to the window.
        this.windowParams = getWindow().getAttributes();
        this.windowParams.gravity = Gravity.CENTER;
        this.windowParams.dimAmount = 0.5f;
        this.windowParams.alpha = 1.0f;
        getWindow().setAttributes(this.windowParams);
    }

    public final void setMaxProgress() {
        // Fixes the range at 0 to 30, so setProgress(15) shows the bar half full; ProgressBar
        // clamps values above 30.
        this.progressBar.setMax(30);
    }

    public final void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public final void setMessage(String message) {
        this.messageView.setText(message);
    }
}
