package com.dalmeza.app.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.dalmeza.app.apk.BadgeBitmaps;
import com.dalmeza.app.model.GameInfo;

final class ImageTransformer implements Transformation {
	final GameAdapter adapter;
	private final  GameInfo game;

	ImageTransformer(GameAdapter box, GameInfo game2) {
		adapter = box;
		game = game2;
	}

	@Override
	public Bitmap transform(Bitmap arg0) {
		Bitmap bitmap =  arg0;
		BadgeBitmaps.getInstance(adapter.context);
		Bitmap b = BadgeBitmaps.addBadge(bitmap, game.status);
		return b;
	}

	@Override
	public String key() {
		// 角标随状态变, 缓存的图也按状态分开
		return "wjy" + game.status;
	}

}
