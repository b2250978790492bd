package com.dalmeza.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmeza.app.StandInServer;
import com.dalmeza.app.UiWait;
import com.dalmeza.app.model.GameInfo;
import com.dalmeza.app.model.GiftInfo;
import com.dalmeza.app.model.UserInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 应用的请求经替身后端往返后被解析：xUtils 的游戏列表分页、HttpUtil 的 https 领取礼包
 */
@RunWith(RobolectricTestRunner.class)
public class StandInRoundTripTest {

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	@Test
	public void gameListPagesComeBackParsed() {
		ArrayList first = gamePage(1);
		assertEquals(4, first.size());
		GameInfo game = (GameInfo) first.get(0);
		assertEquals("星际远征", game.name);
		assertEquals("角色扮演", game.category);
		assertEquals(12850, game.downNum);
		assertEquals("http://cdn.gameportal.example/img/game-1001.png?imageView/1/w/80/h/80/q/85", game.icon);
		ArrayList second = gamePage(2);
		assertEquals(3, second.size());
		assertTrue(gamePage(3).isEmpty());
	}

	@Test
	public void giftClaimComesBackWithACdkeyUntilTheStockIsUsedUp() throws Exception {
		UserInfo user = new UserInfo();
		user.uid = BigInteger.valueOf(System.nanoTime());
		user.token = "t" + user.uid;
		GiftInfo gift = new GiftInfo();
		gift.id = "4001";
		assertEquals(gift, ApiClient.claimGift(user, gift));
		assertEquals(1, gift.status);
		assertEquals("领取礼包成功", gift.message);
		assertTrue(gift.cdkey.startsWith("SQ"));

		GiftInfo usedUp = new GiftInfo();
		usedUp.id = "4003"; // 库存为 0
		ApiClient.claimGift(user, usedUp);
		assertEquals(0, usedUp.status);
		assertEquals("礼包已领完", usedUp.message);
		assertEquals(null, usedUp.cdkey);
	}

	/** 像 GameTypeFragment 那样请求“热门”的一页：id、type、newapp，第 2 页起加 page */
	private static ArrayList gamePage(final int page) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", "1089217039");
		params.addQueryStringParameter("type", "2");
		params.addQueryStringParameter("newapp", "1");
		if (page > 1) {
			params.addQueryStringParameter("page", page + "");
		}
		HttpUtils httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		final AtomicReference<Object> result = new AtomicReference<Object>();
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/games_type_info", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					result.set(ResponseParser.parseGameList(info.result, page));
				} catch (Exception e) {
					result.set(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				result.set(error);
			}
		});
		UiWait.until(() -> result.get() != null);
		assertTrue(String.valueOf(result.get()), result.get() instanceof ArrayList);
		return (ArrayList) result.get();
	}
}
