/*
 * Data for an advert: image address, target url, name, key and numeric type.
 */
package com.dalmeza.app.model;

public final class AdvertInfo {
	public String id;
//	广告图片地址
	public String imgUrl;
//	指向的地址
	public String url;
	public String name;
	public String key;
	public int type;
	
	public 	AdvertInfo(){}
	/**
	 * 普通构造方法
	 * @param imgUrl
	 * @param name
	 */
	public 	AdvertInfo(String imgUrl,String name){
		super();
		this.imgUrl = imgUrl;
		this.name = name;
	}
	
	@Override
	public final String toString() {
		return "AdvertInfo [imgUrl=" + imgUrl + ", name=" + name
				+", url=" + url+", id=" + id +", key=" + key +", type=" + type + "]";
	}
	
	
}
