/*
 * Public-field record of five strings with no behaviour; all start null.
 */
package com.quadarex.model;

public class BannerItem {
	public String number;
	public String scriptName;
	public String time;
	public String title;
	public String url;
}
