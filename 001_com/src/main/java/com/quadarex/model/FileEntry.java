/*
 * Public-field record of a name, a path and an int type.
 */
package com.quadarex.model;

public class FileEntry {
	public String name;
	public String path;
	public int type;
}
