/*
 * Picasso transformation that draws BadgeBitmaps' badge for the game's status onto a GameAdapter
 * icon.
 */
package com.dalmeza.app.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.dalmeza.app.apk.BadgeBitmaps;
import com.dalmeza.app.model.GameInfo;

final class ImageTransformer implements Transformation {
	final GameAdapter adapter;
	private final  GameInfo game;

	ImageTransformer(GameAdapter gameAdapter, GameInfo game) {
		adapter = gameAdapter;
		this.game = game;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// The instance is fetched with the adapter's context before the static addBadge call runs.
		BadgeBitmaps.getInstance(adapter.context);
		return BadgeBitmaps.addBadge(source, game.status);
	}

	@Override
	public String key() {
		// 角标随状态变, 缓存的图也按状态分开
		return "wjy" + game.status;
	}

}
