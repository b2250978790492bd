/*
 * Builds five games from a parsed list reply, each with a different mix of flags, and runs each
 * one through ImageTransformer on a plain white 80x80 icon. The badge colour read at the top-right
 * pixel identifies which flag won. A game whose only flag is not 1 must come back as the very same
 * Bitmap.
 */
package com.dalmeza.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.parser.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * 游戏图标的角标: 按 is_first、is_recommend、is_vip、is_hot 的先后取第一个为1的标志
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameIconBadgeTest {

	@Test
	public void badgeIsTheFirstFlagSetInPriorityOrder() throws Exception {
		String[] flags = { "is_first:1,is_hot:1", "is_recommend:1,is_vip:1", "is_vip:1,is_hot:1", "is_hot:1", "is_first:2" };
		// first.png 红、recommend.png 蓝、vip.png 黄、hot.png 橙
		int[] badges = { 0xFFE53935, 0xFF1E88E5, 0xFFFDD835, 0xFFFB8C00 };
		String json = "";
		for (String flag : flags) {
			// Each flag string is spliced into an otherwise identical game object, and the entries
			// are joined with commas into a single games array.
			json += (json.isEmpty() ? "" : ",") + "{game_id:'1',name:'游戏',size:1,downnum:1,scorenum:0,totalscore:0,upfile:'http://x/i.png'," + flag + "}";
		}
		ArrayList games = ResponseParser.parseGameList("{pages:{page_num:1},games:[" + json + "]}", 1);
		GameAdapter adapter = new GameAdapter(RuntimeEnvironment.getApplication(), games);
		for (int i = 0; i < flags.length; i++) {
			Bitmap icon = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
			icon.eraseColor(Color.WHITE);
			Bitmap badged = new ImageTransformer(adapter, (GameInfo) games.get(i)).transform(icon);
			if (i < badges.length) {
				// Pixel (75,5) lies in the top-right corner, where the badge is drawn; for
				// example, is_first:1,is_hot:1 must give red, because is_first comes first. Pixel
				// (5,5) must keep the white background, which shows the badge covers only part of
				// the icon.
				assertEquals(flags[i], badges[i], badged.getPixel(75, 5));
				assertEquals(Color.WHITE, badged.getPixel(5, 5));
			} else {
				// is_first:2 is not 1, so no badge applies and transform returns the input object
				// itself.
				assertSame(icon, badged);
			}
		}
		// 缓存的带角标图标按状态分开, 状态变了不会拿到旧角标
		assertNotEquals(new ImageTransformer(adapter, (GameInfo) games.get(0)).key(), new ImageTransformer(adapter, (GameInfo) games.get(1)).key());
	}
}
