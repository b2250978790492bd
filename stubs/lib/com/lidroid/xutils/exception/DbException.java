// Stand-in for the xUtils 2 library, written for this project (only the members its code uses).
package com.lidroid.xutils.exception;

/**
 * 数据库读写失败
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
