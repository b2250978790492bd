/*
 * Handles the dismissing choice of an uninstall prompt with an empty onClick, so choosing it
 * leaves AgentApp.installedGames and every package untouched.
 */
package com.dalmeza.app.ui;

import android.content.DialogInterface;

final class UninstallCancelListener implements DialogInterface.OnClickListener {
	final InstalledListFragment fragment;
	
	UninstallCancelListener(InstalledListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
