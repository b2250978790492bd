/*
 * FAQ entry holding its text and a numeric type.
 */
package com.dalmeza.app.model;

public final class FaqInfo
{
	public String content;
	public int type;
	@Override
	public final String toString() {
		return "Faq [content=" + content + ", type=" + type + "]";
	}
}
