/*
 * Dialog button handler that copies the text of the given input field to the system clipboard.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class CopyToClipboardListener implements android.content.DialogInterface.OnClickListener
{
	final FullGiftsListActivity	activity;
	private final EditText		input;

	@Override
	@SuppressLint({ "NewApi" })
	public final void onClick(DialogInterface dialog, int which)
	{
		// The clipboard service is looked up on each click and kept in the activity's field before
		// use.
		activity.clipboardManager = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
		activity.clipboardManager.setText(input.getText().toString());
	}

	CopyToClipboardListener(FullGiftsListActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}
}
