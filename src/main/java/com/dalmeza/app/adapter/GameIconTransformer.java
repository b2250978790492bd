package com.dalmeza.app.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.dalmeza.app.apk.BadgeBitmaps;
import com.dalmeza.app.model.GameInfo;

/**
 * Adds the badge for the game's status to its icon bitmap.
 */
final class GameIconTransformer implements Transformation {
	private final HtmlGameListAdapter adapter;
	private final GameInfo game;

	GameIconTransformer(HtmlGameListAdapter gameListAdapter, GameInfo game) {
		adapter = gameListAdapter;
		this.game = game;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// The adapter is held only to reach its context.
		BadgeBitmaps badgeBitmaps = BadgeBitmaps.getInstance(adapter.context);
		Bitmap result = badgeBitmaps.addBadge(source, game.status);
		return result;
	}

	@Override
	public String key() {
		// This fixed string is the same for every game, whatever its status.
		return "wjy";
	}
}
