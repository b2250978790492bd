// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.http.client;

/**
 * 请求方式
 */
public class HttpRequest {

	/**
	 * Only GET and POST here; the xUtils enum also has PUT, DELETE, HEAD and other methods.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
