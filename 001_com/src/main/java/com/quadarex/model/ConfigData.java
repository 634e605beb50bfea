/*
 * Public-field record of channels, a server string and integer-keyed names; no behaviour.
 */
package com.quadarex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigData {
	public List<ChannelInfo> channels;
	public String server;
	public HashMap<Integer, String> typeNames;
	public ArrayList<Integer> typeOrder;
}
