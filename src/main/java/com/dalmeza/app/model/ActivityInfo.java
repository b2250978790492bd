/*
 * Data for one activity entry: ids, numeric type, title, start and end times, and image. toString
 * labels some fields in snake_case.
 */
package com.dalmeza.app.model;

public final class ActivityInfo {
	public String id;
	public String contactId;
	public int type;
	public String title;
	public String startTime;
	public String endTime;
	public String img;
	@Override
	public final String toString() {
		return "ActivityInfo [id=" + id + ", contact_id=" + contactId + ", type=" + type
				+ ", title=" + title + ", start_time=" + startTime + ", end_time="
				+ endTime +
				 ", img=" + img + "]";
	}
}
