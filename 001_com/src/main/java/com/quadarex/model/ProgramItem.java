/*
 * Public-field record of one schedule entry's strings, ids, flags and untyped payload.
 */
package com.quadarex.model;

public class ProgramItem {
	public String channel;
	public String date;
	public String duration;
	public String endTime;
	public boolean favorite;
	public int id;
	public int menuId;
	public Object payload;
	public boolean selected;
	public String time;
	public String title;
}
