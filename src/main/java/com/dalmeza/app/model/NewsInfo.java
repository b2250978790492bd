/*
 * Serializable news item. clickNum is kept as text rather than as a number.
 */
package com.dalmeza.app.model;

import java.io.Serializable;

public final class NewsInfo implements Serializable
{
	public String id;
	public String name;
	public String description;
	public String upFile;
	public String clickNum;

	@Override
	public final String toString()
	{
		return "News [id=" + id + ", name=" + name + ", description="
				+ description + ", upfile=" + upFile + ", clicknum="
				+ clickNum + "]";
	}
}
