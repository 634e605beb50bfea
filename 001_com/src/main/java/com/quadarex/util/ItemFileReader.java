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
		ArrayList localArrayList = null;
		try {
			localArrayList = new ArrayList();
			final BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(filename),
							"utf-8"));
			while (true) {
				final String lineReader = bufferedReader.readLine();
				if (lineReader == null) {
					bufferedReader.close();
					return localArrayList;
				}
				String[] reader_arrays = lineReader.trim().split("\\|");
				if (reader_arrays.length != 2) {
					reader_arrays = lineReader.trim().split(",");
					if (reader_arrays.length == 2) {
						final ChannelInfo channelInfo = new ChannelInfo();
						channelInfo.id = "-1";
						channelInfo.name = reader_arrays[0];
						channelInfo.type = "1";
						channelInfo.extra = "null";
						final ArrayList urls = new ArrayList();
						urls.add(reader_arrays[1]);
						channelInfo.urls = urls;
						localArrayList.add(channelInfo);
					}
				} else {
					final ChannelInfo channelInfo = new ChannelInfo();
					channelInfo.id = "-1";
					channelInfo.name = reader_arrays[0];
					channelInfo.type = "1";
					channelInfo.extra = "null";
					final ArrayList urls = new ArrayList();
					urls.add(reader_arrays[1]);
					channelInfo.urls = urls;
					localArrayList.add(channelInfo);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			localArrayList = null;
		}

		return localArrayList;
	}
}
