/*
 * Blocking HTTP helper built on Apache HttpClient. post sends params as a URL-encoded form body
 * and request appends them to the URL as a query string. Both hand off to execute, which reads the
 * whole body and rejects any status other than 200. One DefaultHttpClient is built lazily under
 * the class lock and shared by every call. Its thread-safe connection manager lets several worker
 * threads use it at once, with 15-second connect and read timeouts.
 */
package com.dalmeza.sdk.account.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 账号接口的同步 HTTP 请求：阻塞到应答返回，返回应答正文；状态码不是 200 时抛出异常。
 */
public final class HttpUtil {
	// 所有请求共用的客户端（https 由 TlsSocketFactory 按系统信任的证书校验）
	private static HttpClient client;

	/**
	 * 以表单提交参数。
	 */
	public static String post(String url, HashMap params, String charset) throws IOException {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Keys and values are cast to String, so a non-String entry throws ClassCastException
		// before anything is sent.
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair((String) e.getKey(), (String) e.getValue()));
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, charset));
		return execute(post, charset);
	}

	/**
	 * 参数放在查询串里的 GET 请求；没有请求体，失败时由 HttpRetryHandler 重试。
	 */
	@SneakyThrows
	public static String request(String url, HashMap params, String charset) {
		StringBuffer query = new StringBuffer();
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			// The first pair gets "?" and later ones "&". For {a=1, b=x y} in UTF-8 this gives
			// "?a=1&b=x+y", with pair order following the HashMap.
			query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode((String) e.getKey(), charset))
					.append("=").append(URLEncoder.encode((String) e.getValue(), charset));
		}
		return execute(new HttpGet(url + query), charset);
	}

	private static String execute(HttpUriRequest request, String charset) throws IOException {
		HttpResponse response = getClient().execute(request);
		// The body is read in full before the status check, so a non-200 reply is still consumed,
		// though its text is left out of the exception.
		String body = EntityUtils.toString(response.getEntity(), charset);
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + " " + request.getURI());
		}
		return body;
	}

	@SneakyThrows
	private static synchronized HttpClient getClient() {
		// The method is synchronized, so two threads arriving first cannot both build a client.
		if (client == null) {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry), httpParams);
			httpClient.setHttpRequestRetryHandler(new HttpRetryHandler());
			client = httpClient;
		}
		return client;
	}
}
