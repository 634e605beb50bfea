/*
 * Picks one stream URL from a JSON reply and, as a side effect, rebuilds the shared quality menu.
 * The result object is read from content.result when content exists, and from the top-level result
 * only when content is missing. The method counts which of the keys shd, ori, sd and hd that
 * object holds, fills MediaControllerTV.menuNames with one label per present key in that order,
 * and uses VideoPlayerActivity.pageIndex as a 1-based pick into the menu. It returns an empty
 * string when no result object or matching URL is found.
 */
package com.quadarex.playlist;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.wedgit.MediaControllerTV;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamQualityParser
{
	public static String selectStreamUrl(String data)
	{
		String url = "";
		JSONObject maindata = null;
		JSONObject subjson = null;
		JSONObject subfrag = null;

		try
		{
			// Text that doesn't parse leaves maindata null, so neither lookup runs and an empty
			// string is returned.
			maindata = new JSONObject(data);
			subjson = maindata.getJSONObject("content");
		} catch (JSONException e)
		{
			if (maindata != null)
			{
				try
				{
					subfrag = maindata.getJSONObject("result");
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		if (subjson != null)
		{
			try
			{
				subfrag = subjson.getJSONObject("result");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// This first pass only counts keys so menuNames can be sized. getString throws for a
		// missing key, which skips that key's increment.
		int videoQuantity = 0;
		if (subfrag != null)
		{
			try
			{
				subfrag.getString("shd");
				videoQuantity += 1;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			try
			{
				subfrag.getString("ori");
				videoQuantity += 1;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			try
			{
				subfrag.getString("sd");
				videoQuantity += 1;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			try
			{
				subfrag.getString("hd");
				videoQuantity += 1;
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (subfrag != null)
		{
			// The second pass fills labels in the same fixed order, shd, ori, sd, hd, so j never
			// exceeds the count from the first pass. For example, keys ori and hd give a two-entry
			// menu with ori's label first.
			MediaControllerTV.menuNames = new String[videoQuantity];
			{
				int j = 0;
				try
				{
					subfrag.getString("shd");
					MediaControllerTV.menuNames[j++] = "超清";
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				try
				{
					subfrag.getString("ori");
					MediaControllerTV.menuNames[j++] = "高清";
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				try
				{
					subfrag.getString("sd");
					MediaControllerTV.menuNames[j++] = "标清";
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				try
				{
					subfrag.getString("hd");
					MediaControllerTV.menuNames[j++] = "流畅";
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		if (subfrag != null && MediaControllerTV.menuNames.length > 0)
		{
			// pageIndex is reset to 1 when there is only one quality or when it points past the
			// menu. For example, 2 entries and pageIndex 3 become pageIndex 1.
			if (MediaControllerTV.menuNames.length == 1 || MediaControllerTV.menuNames.length < VideoPlayerActivity.pageIndex)
				VideoPlayerActivity.pageIndex = 1;
			new StringBuilder(String.valueOf(MediaControllerTV.menuNames.length)).append("--").append(VideoPlayerActivity.pageIndex).toString();
			// The label at pageIndex - 1 is mapped back to its key. The final else runs only when
			// the label matches none of the four; it tries shd, ori, sd and hd in turn until one
			// exists.
			if (MediaControllerTV.menuNames[VideoPlayerActivity.pageIndex - 1].equals("超清"))
			{
				try
				{
					url = subfrag.getString("shd");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
				if (MediaControllerTV.menuNames[VideoPlayerActivity.pageIndex - 1].equals("高清"))
				{
					try
					{
						url = subfrag.getString("ori");
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
					if (MediaControllerTV.menuNames[VideoPlayerActivity.pageIndex - 1].equals("标清"))
					{
						try
						{
							url = subfrag.getString("sd");
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
						if (MediaControllerTV.menuNames[VideoPlayerActivity.pageIndex - 1].equals("流畅"))
						{
							try
							{
								url = subfrag.getString("hd");
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							try
							{
								url = subfrag.getString("shd");
							} catch (JSONException e)
							{
								e.printStackTrace();
								try
								{
									url = subfrag.getString("ori");
								} catch (JSONException e2)
								{
									try
									{
										url = subfrag.getString("sd");
									} catch (JSONException e3)
									{

										try
										{
											url = subfrag.getString("hd");
										} catch (JSONException r)
										{

										}
									}
								}
							}
						}
		}
		return url;
	}
}
