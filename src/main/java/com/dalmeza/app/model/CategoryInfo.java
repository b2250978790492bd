/*
 * Category record with id, name, image, type and a sort position.
 */
package com.dalmeza.app.model;

public final class CategoryInfo
{
	public String id;
	public String name;
	public String imgUrl;
	public String type;
	public int sortIndex;

	public CategoryInfo(){}

	/**
	 * Fixes type to "1" for every category built this way. toString leaves out sortIndex.
	 */
	public CategoryInfo(String id, String name, int index)
	{
		this.id = id;
		this.name = name;
		sortIndex = index;
		type = "1";
	}
	@Override
	public final String toString()
	{
		return "CategoryInfo [id=" + id + ", name=" + name + ", imgUrl="
				+ imgUrl + ", type=" + type + "]";
	}
}
