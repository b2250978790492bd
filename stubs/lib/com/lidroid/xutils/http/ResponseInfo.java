// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.http;

/**
 * 请求结果：文本请求为应答正文，下载为保存的文件
 */
public class ResponseInfo<T> {
	public final T result; // 结果

	public ResponseInfo(T result) {
		this.result = result;
	}
}
