package com.dalmeza.app.ui;

import android.content.DialogInterface;

import com.dalmeza.app.apk.PackageUtils;
import com.dalmeza.app.base.AgentApp;
import com.dalmeza.app.model.FileInfo;

/**
 * Removes the game from AgentApp.installedGames and starts its uninstall by package name.
 */
final class UninstallConfirmListener implements DialogInterface.OnClickListener {
	final InstalledListFragment fragment;
	private final FileInfo game;
	
	UninstallConfirmListener(InstalledListFragment fragment,FileInfo game) {
		this.fragment = fragment;
		this.game = game;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AgentApp.installedGames.remove(game);
		PackageUtils.uninstallPackage(fragment.context, game.packageName);
		// The adapter is built on the same installedGames list, so refreshing it drops the removed
		// row.
		fragment.adapter.notifyDataSetChanged();
	}

}
