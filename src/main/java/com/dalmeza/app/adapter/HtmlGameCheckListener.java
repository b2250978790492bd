/*
 * Each toggle, checked or unchecked, exchanges the two text fields on the shared GameInfo and asks
 * the adapter to redraw.
 */
package com.dalmeza.app.adapter;

import android.widget.CompoundButton;

import com.dalmeza.app.model.GameInfo;

/**
 * Checkbox handler that swaps a game's description and summary fields.
 */
final class HtmlGameCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	private final HtmlGameListAdapter adapter;
	private final GameInfo game;

	HtmlGameCheckListener(HtmlGameListAdapter gameListAdapter, GameInfo game) {
		adapter = gameListAdapter;
		this.game = game;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Because isChecked is ignored, two toggles restore the original order.
		String temp = game.description;
		game.description = game.summary;
		game.summary = temp;
		adapter.notifyDataSetChanged();
	}

}
