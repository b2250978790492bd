/*
 * Wraps a ZXing ParsedResult and offers its display text with every carriage return removed, so a
 * CR LF pair becomes a single LF.
 */
package com.syderix.result;

import com.google.zxing.client.result.ParsedResult;

/**
 * 扫描结果的显示内容。
 */
public final class ResultHandler {

	public final ParsedResult parsedResult;// 解析后的扫描结果

	public ResultHandler(ParsedResult parsedResult) {
		this.parsedResult = parsedResult;
	}

	/**
	 * 用于显示的内容，去掉回车
	 */
	public CharSequence getDisplayContents() {
		return parsedResult.getDisplayResult().replace("\r", "");
	}
}
