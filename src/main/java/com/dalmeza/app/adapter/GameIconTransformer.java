/*
 * Picasso transformation that draws a status badge over a game icon after Picasso decodes it. It
 * uses the BadgeBitmaps instance for the adapter's context and the status of the game captured at
 * construction.
 */
package com.dalmeza.app.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.dalmeza.app.apk.BadgeBitmaps;
import com.dalmeza.app.model.GameInfo;

final class GameIconTransformer implements Transformation {
	private final HtmlGameListAdapter adapter;
	private final GameInfo game;

	GameIconTransformer(HtmlGameListAdapter gameListAdapter, GameInfo game) {
		adapter = gameListAdapter;
		this.game = game;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// Looked up on each transform call through the adapter's package-private context field.
		BadgeBitmaps badgeBitmaps = BadgeBitmaps.getInstance(adapter.context);
		return badgeBitmaps.addBadge(source, game.status);
	}

	@Override
	public String key() {
		// The badge depends on the status, so the cached icon is kept per status.
		return "wjy" + game.status;
	}
}
