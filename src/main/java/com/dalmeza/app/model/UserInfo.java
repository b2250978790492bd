/*
 * Logged-in user data, plus the server reply fields success and body. One object can carry just a
 * reply code and body, or the user name, uid, token and money as well.
 */
package com.dalmeza.app.model;

import java.math.BigInteger;

/***
 * 登入后的用户数据
 */
public final class UserInfo
{
	public String userName;
	public String password;
	public BigInteger uid;
	public String token;
	public String money;
	public String lastTime;// 上次登入时间
	public String icon;
	public String nick;
	public int status = -1;
	///////////////// 服务器返回信息///////////////////////////////
	public String body;
	public int success;

	public UserInfo() {
		
	}
	
	public UserInfo(int code, String body)
	{
		success = code;
		this.body = body;
	}

	public UserInfo(String userName, BigInteger uid, String token, int code,
			String body, String money)
	{
		this.userName = userName;
		this.uid = uid;
		this.token = token;
		success = code;
		this.body = body;
		this.money = money;
	}

	@Override
	public final String toString()
	{
		// Prints every field except status, including the password and token text.
		return "User [userName=" + userName + ", uid=" + uid + ", token="
				+ token + ", success=" + success + ", body=" + body
				+ ", money=" + money + ", password=" + password
				+ ", lasttime=" + lastTime + ", icon=" + icon + ", nick="
				+ nick + "]";
	}
}
