/*
 * Server reply holding a numeric success code and a body string.
 */
package com.dalmeza.app.model;

public final class ResultInfo {
	public int success;
	public String body;
	@Override
	public final String toString() {
		return "Result [success=" + success + ", body="
				+ body + "]";
	}
}
