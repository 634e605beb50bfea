/*
 * Parses a UTF-8 text file into channel entries, one per line, in the form name|url or, failing
 * that, name,url. A line that splits into anything other than two fields is skipped. Each accepted
 * entry gets id "-1", type "1", extra "null" and a one-element url list. Any IOException makes the
 * method return null rather than a partial list.
 */
package com.quadarex.util;

import com.quadarex.model.ChannelInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ItemFileReader
{
	public static ArrayList readItems(final String filename) {
		ArrayList channels = null;
		try {
			channels = new ArrayList();
			final BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(filename),
							"utf-8"));
			while (true) {
				final String line = bufferedReader.readLine();
				if (line == null) {
					bufferedReader.close();
					return channels;
				}
				// The pipe form is tried first. split drops trailing empty fields, so "A|" yields
				// one part and falls through to the comma form.
				String[] parts = line.trim().split("\\|");
				if (parts.length != 2) {
					parts = line.trim().split(",");
					if (parts.length == 2) {
						final ChannelInfo channelInfo = new ChannelInfo();
						channelInfo.id = "-1";
						channelInfo.name = parts[0];
						channelInfo.type = "1";
						channelInfo.extra = "null";
						final ArrayList urls = new ArrayList();
						urls.add(parts[1]);
						channelInfo.urls = urls;
						channels.add(channelInfo);
					}
				} else {
					final ChannelInfo channelInfo = new ChannelInfo();
					channelInfo.id = "-1";
					channelInfo.name = parts[0];
					channelInfo.type = "1";
					channelInfo.extra = "null";
					final ArrayList urls = new ArrayList();
					urls.add(parts[1]);
					channelInfo.urls = urls;
					channels.add(channelInfo);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			channels = null;
		}

		return channels;
	}
}
