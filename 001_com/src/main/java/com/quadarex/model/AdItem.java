/*
 * Public-field record with no behaviour; qrUrl starts empty rather than null.
 */
package com.quadarex.model;

public class AdItem {
	public byte[] content;
	public String downloadUrl;
	public String duration;
	public boolean hasContent;
	public String id;
	public boolean isAd;
	public String qrUrl = "";
	public String scriptName;
	public String startTime;
	public String title;
	public String url;
}
