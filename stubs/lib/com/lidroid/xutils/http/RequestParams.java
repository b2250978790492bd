// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，GET和POST都放在URL的查询串里；同名参数以最后一次为准
 */
public class RequestParams {
	private final LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>(); // 查询参数

	public void addQueryStringParameter(String name, String value) {
		// A repeated name replaces the earlier value here, while xUtils keeps every pair and sends
		// each one.
		queryParams.put(name, value);
	}

	/**
	 * 把参数按UTF-8编码接到url后面
	 */
	public String appendTo(String url) {
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') == -1 ? '?' : '&';
		try {
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
