/*
 * Groups server-opening lines under one date. Each added ServerData is formatted into a line and
 * appended to the list for its day, and days keep their first-insertion order. Equality and
 * hashing use only time, not the map contents.
 */
package com.dalmeza.app.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TimeLineInfo{

	public String time;// 日期
	public LinkedHashMap dataMap = new LinkedHashMap();

	/**
	 * The first entry for a day creates a new list, and later entries append to it. For example,
	 * adding two servers with day "5" gives {"5": [first, second]}. format shortens the server's
	 * name fields in place, so the passed object is changed.
	 */
	public final void add(ServerData server) 
	{
		if(!dataMap.containsKey(server.day)){
			ArrayList<String> v = new ArrayList<String>();
			v.add(server.format());
			dataMap.put(server.day, v);
			return;
		}
		ArrayList<String> v  = (ArrayList<String>) dataMap.get(server.day);
		v.add(server.format());
	}

	@Override
	public final boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeLineInfo other = (TimeLineInfo) obj;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		return true;
	}

	@Override
	public final int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		return result;
	}
	@Override
	public final String toString() {
		return "TimeLineInfo [time=" + time + ", dataMap=" + dataMap + "]";
	}
}
