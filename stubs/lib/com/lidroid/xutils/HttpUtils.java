// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 在工作线程上执行HTTP请求和下载，结果回调到主线程
 */
public class HttpUtils {
	private static final HashMap<String, String> cacheBodies = new HashMap<String, String>(); // GET应答缓存：地址 -> 正文
	private static final HashMap<String, Long> cacheTimes = new HashMap<String, Long>(); // GET应答缓存：地址 -> 缓存时间
	private final int timeout; // 连接和读取超时(毫秒)
	private long cacheExpiry; // 缓存有效期(毫秒)，0为不用缓存

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public void configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final String address = params == null ? url : params.appendTo(url);
		final boolean isGet = method == HttpRequest.HttpMethod.GET;
		final String methodName = method.name();
		// Each request gets its own new daemon thread, and onStart is never called. xUtils runs
		// requests on a shared thread pool and calls onStart first.
		startThread(() -> {
			String cached = isGet ? readCache(address) : null;
			if (cached != null) {
				postSuccess(mainHandler, handler, callBack, cached);
				return;
			}
			HttpURLConnection conn = null;
			try {
				conn = open(address);
				conn.setRequestMethod(methodName);
				if (!isGet) {
					conn.setDoOutput(true);
					// A POST goes out with an empty body and the parameters only in the URL.
					// xUtils sends the body parameters of RequestParams as the request body.
					conn.setFixedLengthStreamingMode(0);
					conn.getOutputStream().close();
				}
				int code = conn.getResponseCode();
				if (code < 200 || code >= 300) {
					postFailure(mainHandler, handler, callBack, new HttpException("HTTP " + code + " " + conn.getResponseMessage()));
					return;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						body.write(buffer, 0, n);
					}
				}
				String text = body.toString("UTF-8");
				if (isGet && cacheExpiry > 0) {
					synchronized (cacheBodies) {
						cacheBodies.put(address, text);
						cacheTimes.put(address, System.currentTimeMillis());
					}
				}
				postSuccess(mainHandler, handler, callBack, text);
			} catch (IOException e) {
				postFailure(mainHandler, handler, callBack, new HttpException(e));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
		return handler;
	}

	/**
	 * 下载到target；autoResume时从已有文件的长度处续传，autoRename时下完改名为服务器给的文件名(或URL最后一段)
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		startThread(() -> {
			File file = new File(target);
			long current = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				if (current > 0) {
					conn.setRequestProperty("Range", "bytes=" + current + "-");
				}
				int code = conn.getResponseCode();
				long total = current;
				// 416: 续传位置已在文件末尾，文件已下完
				if (code != 416 || current == 0) {
					if (code < 200 || code >= 300) {
						postFailure(mainHandler, handler, callBack, new HttpException("HTTP " + code + " " + conn.getResponseMessage()));
						return;
					}
					if (code != 206) {
						current = 0; // 服务器不支持续传，从头下载
					}
					long length = conn.getContentLengthLong();
					total = length < 0 ? 0 : current + length;
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long lastReport = 0;
					try (InputStream in = conn.getInputStream();
							OutputStream out = new FileOutputStream(file, current > 0)) {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							if (handler.isStopped()) {
								return;
							}
							out.write(buffer, 0, n);
							current += n;
							long now = System.nanoTime() / 1000000;
							// Progress is posted at most every 200 ms, a fixed interval. In xUtils
							// the callback's own rate decides, which is 1000 ms by default.
							if (now - lastReport >= 200) {
								lastReport = now;
								postLoading(mainHandler, handler, callBack, total, current);
							}
						}
					}
				}
				postLoading(mainHandler, handler, callBack, total == 0 ? current : total, current);
				File result = file;
				if (autoRename) {
					String name = fileName(conn.getHeaderField("Content-Disposition"), url);
					File renamed = new File(file.getParentFile(), name);
					if (name.length() > 0 && !renamed.equals(file)) {
						renamed.delete();
						if (file.renameTo(renamed)) {
							result = renamed;
						}
					}
				}
				final ResponseInfo<File> info = new ResponseInfo<File>(result);
				mainHandler.post(() -> {
					if (!handler.isStopped()) {
						callBack.onSuccess(info);
					}
				});
			} catch (IOException e) {
				postFailure(mainHandler, handler, callBack, new HttpException(e));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
		return handler;
	}

	private HttpURLConnection open(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private String readCache(String address) {
		synchronized (cacheBodies) {
			Long time = cacheTimes.get(address);
			if (time == null || System.currentTimeMillis() - time >= cacheExpiry) {
				return null;
			}
			return cacheBodies.get(address);
		}
	}

	/**
	 * Content-Disposition里的filename，没有则取URL路径的最后一段
	 */
	private static String fileName(String disposition, String url) throws IOException {
		if (disposition != null) {
			int index = disposition.toLowerCase().indexOf("filename=");
			if (index != -1) {
				String name = disposition.substring(index + 9);
				int end = name.indexOf(';');
				if (end != -1) {
					name = name.substring(0, end);
				}
				name = name.trim().replace("\"", "");
				name = name.substring(name.lastIndexOf('/') + 1);
				if (name.length() > 0) {
					return name;
				}
			}
		}
		String path = new URL(url).getPath();
		return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
	}

	private static void startThread(Runnable task) {
		Thread thread = new Thread(task, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	@SuppressWarnings("unchecked")
	private static <T> void postSuccess(Handler mainHandler, final HttpHandler<T> handler,
			final RequestCallBack<T> callBack, String text) {
		final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
		mainHandler.post(() -> {
			if (!handler.isStopped()) {
				callBack.onSuccess(info);
			}
		});
	}

	private static <T> void postFailure(Handler mainHandler, final HttpHandler<T> handler,
			final RequestCallBack<T> callBack, final HttpException error) {
		mainHandler.post(() -> {
			if (!handler.isStopped()) {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private static <T> void postLoading(Handler mainHandler, final HttpHandler<T> handler,
			final RequestCallBack<T> callBack, final long total, final long current) {
		mainHandler.post(() -> {
			if (!handler.isStopped()) {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
