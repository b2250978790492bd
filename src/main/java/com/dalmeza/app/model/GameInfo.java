/*
 * Serializable game record carrying listing data, download details, score, screenshots and detail
 * content.
 */
package com.dalmeza.app.model;

import java.io.Serializable;

public final class GameInfo implements Serializable
{
	public String name;
	public String id;
	public String category;
	public long size;
	public long downNum;
	public String icon;
	public String downUrl;
	public double score;
	public String description;
	public int status;
	public int type; // 游戏类型, 3 为 H5 轻游戏
	public String createDate;
	public String summary;
	public String shortName; // 游戏短名(shortname), 分享链接和 H5 游戏地址用它
	public String[] screenshots;
	public String content; // 详情

	@Override
	public final String toString()
	{
		// Prints only the first eight fields. Status, type, createDate, summary, shortName,
		// screenshots and content are left out.
		return "Game [name=" + name + ", id=" + id + ", category=" + category
				+ ", size=" + size + ", downNum=" + downNum + ", icon=" + icon
				+ ", downUrl=" + downUrl + ", score=" + score + "]";
	}
}
