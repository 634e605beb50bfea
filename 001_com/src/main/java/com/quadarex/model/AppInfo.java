/*
 * Public-field record of an app's names and URLs, with no behaviour.
 */
package com.quadarex.model;

public class AppInfo {
	public String apkName;
	public String downloadUrl;
	public String iconUrl;
	public String name;
	public String packageName;
}
