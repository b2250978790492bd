package com.dalmeza.app.model;

public final class IdName
{
	public long time;
	public String data;

	public IdName(long time, String data)
	{
		this.time = time;
		this.data = data;
	}

	public IdName(){}
	
	/**
	 * Prints as time and data joined by a bar, e.g. "7|Home".
	 */
	@Override
	public final String toString()
	{
		return time + "|" + data;
	}

}
