/*
 * Feeds ResponseParser hand-written list and detail replies and checks the GameInfo fields that
 * consumers read, including the derived ones. These are the score, the badge status, icon URLs
 * with a resize suffix, and download URLs. Those URLs are built from the id, except for the second
 * list entry, which has type 3 and a shortname and takes both its URLs from that shortname.
 */
package com.dalmeza.app.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmeza.app.model.GameInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 解析器把应答写进适配器和详情页读取的字段
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	/**
	 * The parser appends this to every icon URL; the replies themselves never contain it.
	 */
	static final String SUFFIX = "?imageView/1/w/80/h/80/q/85";

	@Test
	public void gameListFillsTheFieldsTheGameRowsRead() throws Exception {
		String reply = "{pages:{page_num:1},games:["
				+ "{game_id:'11',name:'三国',size:2048,downnum:7,scorenum:10,totalscore:85,category_name:'策略',upfile:'http://img.example/a.png',is_vip:1,is_hot:1},"
				+ "{game_id:'12',name:'跳跳球',size:1,downnum:0,scorenum:0,shortname:'jump',type:3,upfile:'http://img.example/b.png',category_name:null}]}";
		ArrayList list = ResponseParser.parseGameList(reply, 1);
		GameInfo game = (GameInfo) list.get(0);
		assertEquals("策略", game.category);
		assertEquals(2048, game.size);
		assertEquals(7, game.downNum);
		assertEquals(4.3, game.score, 0); // 85/10/2 向上取一位小数
		assertEquals(3, game.status); // is_vip 先于 is_hot
		// type is absent from the first entry and defaults to 0.
		assertEquals(0, game.type);
		assertEquals("http://img.example/a.png" + SUFFIX, game.icon);
		assertEquals("http://www.gameportal.example/game/down/11/1", game.downUrl);
		GameInfo light = (GameInfo) list.get(1);
		assertEquals(3, light.type);
		assertEquals("jump", light.shortName);
		// A null category_name becomes an empty string, not null.
		assertEquals("", light.category);
		// With scorenum 0 the score is 0.
		assertEquals(0, light.score, 0);
		assertEquals(0, light.status);
		// Both URLs are built from the shortname jump, not from upfile or from the id.
		assertEquals("http://cdn.gameportal.example/jump/icon.png" + SUFFIX, light.icon);
		assertEquals("http://cdn.gameportal.example/jump/index.html", light.downUrl);
		// 请求的页超过总页数时没有数据，列表就此停止加载
		assertTrue(ResponseParser.parseGameList(reply, 2).isEmpty());
	}

	@Test
	public void gameDetailFillsTheFieldsTheDetailScreenReads() throws Exception {
		GameInfo game = ResponseParser.parseGameDetail("{id:'11',name:'三国',size:2048,shortname:'sg',downnum:7,scorenum:4,totalscore:30,"
				+ "description:'简介',content:'详情',category_name:'策略',upfile:'http://img.example/a.png',"
				+ "pictures:'http://img.example/1.png,http://img.example/2.png'}");
		assertEquals("策略", game.category);
		assertEquals("sg", game.shortName);
		assertEquals(7, game.downNum);
		// A score of 30 from 4 raters, halved, is 3.75, shown as 3.8 by the same rounding up to
		// one decimal used for the list.
		assertEquals(3.8, game.score, 0);
		assertEquals("简介", game.description);
		assertEquals("详情", game.content);
		assertEquals("http://img.example/a.png" + SUFFIX, game.icon);
		assertEquals("http://www.gameportal.example/game/down/11/1", game.downUrl);
		// The comma-separated pictures string is split into the screenshots array in order.
		assertArrayEquals(new String[] {"http://img.example/1.png", "http://img.example/2.png"}, game.screenshots);
		// 没有人评分时为 0
		assertEquals(0, ResponseParser.parseGameDetail("{id:'9',name:'n',size:1,shortname:'s',downnum:0,scorenum:0,"
				+ "description:'d',content:'c',pictures:'p'}").score, 0);
	}
}
