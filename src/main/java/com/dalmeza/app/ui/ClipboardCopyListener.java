/*
 * Dialog button handler that copies the EditText's current text to the system clipboard through
 * GiftListActivity's fields.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Puts the shown gift code on the clipboard (GiftListActivity's 复制).
 */
final class ClipboardCopyListener implements android.content.DialogInterface.OnClickListener
{
	final GiftListActivity	activity;
	private final EditText	input;

	@Override
	@SuppressLint({ "NewApi" })
	public final void onClick(DialogInterface dialog, int which)
	{
		// The clipboard is fetched on every click and stored on the activity, and the activity's
		// context field must be set before this runs.
		activity.clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
		activity.clipboard.setText(input.getText().toString());
	}

	ClipboardCopyListener(GiftListActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}
}
