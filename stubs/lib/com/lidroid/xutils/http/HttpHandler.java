// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.http;

/**
 * 一次请求的句柄，可停止；停止后不再回调
 */
public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, STOPPED, CANCELLED, SUCCESS
	}

	private volatile boolean stopped; // 是否已停止

	/**
	 * Here stop only sets the flag, while in xUtils it also aborts the running request.
	 */
	public void stop() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}
}
