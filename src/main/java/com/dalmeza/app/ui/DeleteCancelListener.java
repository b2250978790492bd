/*
 * No-op dialog click handler: choosing this button leaves both the file and the fragment's item
 * list untouched.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final ApkListFragment fragment;

	DeleteCancelListener(ApkListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}


}
