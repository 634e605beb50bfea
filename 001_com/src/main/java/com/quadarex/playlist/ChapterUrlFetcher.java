/*
 * Downloads a JSON document from the given URL and returns the url field of each entry in its
 * video.chapters array, in array order. A malformed URL, I/O or JSON failure is printed. If that
 * happens before the array is allocated, the result is null; if it happens inside the loop, the
 * later slots stay null.
 */
package com.quadarex.playlist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterUrlFetcher
{
	private String url;

	public ChapterUrlFetcher(String url)
	{
		this.url = url;
	}

	public final String[] fetchChapterUrls()
	{
		String[] array = null;
		String nJson = null;
		try
		{
			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length = 0;
			while ((length = is.read(buffer, 0, buffer.length)) != -1)
			{
				bos.write(buffer, 0, length);
			}
			// ISO-8859-1 maps each byte to one char. Non-ASCII bytes in the reply therefore arrive
			// one char per byte instead of being decoded as multi-byte text.
			nJson = new String(bos.toByteArray(), "ISO-8859-1");
			JSONObject jsonData = new JSONObject(nJson).getJSONObject("video");
			JSONArray chapters = jsonData.getJSONArray("chapters");
			int len = chapters.length();
			array = new String[len];
			for (int i = 0; i < len; i++)
			{
				// Each entry needs a url key. A missing key throws JSONException, which the catch
				// below prints.
				JSONObject item = (JSONObject) chapters.opt(i);
					array[i] = item.getString("url");
			}
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return array;
	}
}
