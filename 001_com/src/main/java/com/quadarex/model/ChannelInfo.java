package com.quadarex.model;

import java.util.ArrayList;

/**
 * Plain mutable holder for one channel. Only urls starts as a list; items and rates stay null
 * until assigned.
 */
public class ChannelInfo {
	public String cid;
	public String code;
	public String cycleSeconds;
	public String duration;
	public String epg;
	public String extra;
	public String icon;
	// id, number, type and urls have defaults: a searched playbill (msg 48) and a stored user channel leave them unset, and the player reads them without a null check.
	public String id = "";
	public ArrayList<String> items;
	public boolean loop;
	public String mark;
	public String name;
	public String numId;
	public String number = "";
	public ArrayList<String> rates;
	public String remark;
	public int sourceCount;
	public int sourceIndex;
	public String src;
	public String title;
	public int tn;
	public String tvId;
	public String type = "";
	public String uname;
	public ArrayList<String> urls = new ArrayList<String>();
}
