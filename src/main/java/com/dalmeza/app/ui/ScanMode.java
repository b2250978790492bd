/*
 * Package-private enum with two constants, usable only inside this UI package.
 */
package com.dalmeza.app.ui;

/**
 * 扫描的来源
 */
enum ScanMode {
	/**
	 * Declaration order sets ordinal(): NONE is 0 and ZXING_LINK is 1.
	 */
	NONE, ZXING_LINK
}
