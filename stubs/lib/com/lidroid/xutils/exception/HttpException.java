// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.exception;

/**
 * 网络请求失败：非2xx应答或读写错误
 */
public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
