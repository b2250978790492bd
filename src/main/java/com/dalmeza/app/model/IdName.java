package com.dalmeza.app.model;

public final class IdName
{
	public long id;
	public String name;

	public IdName(long id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public IdName(){}
	
	/**
	 * Prints as id and name joined by a bar, e.g. "7|Home".
	 */
	@Override
	public final String toString()
	{
		return id + "|" + name;
	}

}
