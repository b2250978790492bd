/*
 * Mutable record of one gift with public fields; ActivityGiftFetchThread sets id, name and message
 * before calling claimGift.
 */
package com.dalmeza.app.model;

public final class GiftInfo {
	public String id; // 礼包id
	public String gameId;
	public String name; // 礼包名称
	public String gameName;
	public String icon; // 礼包图片
	public String description; // 礼包简介
	public String howTo; // 领取方法
	public String cdkey; // 激活码
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	public String message; // 领取结果提示
	public int status; // 领取结果

	public GiftInfo() {
	}
}
