/*
 * Background thread that fetches an XML config and acts on three of its sections. Image entries
 * give an ad version and image URLs, notice entries give a notice code and text, and scenario
 * entries give a script version and named script URLs. run calls parseConfig, which fills the
 * fields and downloads newer Lua scripts. run then stages the ad images in ad1, swaps that folder
 * in as ad, and stores a newer notice. Each version is checked against the alilive preferences
 * (luacode, adversioncode, tipcode), and the Handler gets message 123, 57 or 61 for each change.
 */
package com.quadarex.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class AdConfigUpdater extends Thread {
	private int scenarioVersionCode;
	private String adDir;
	private String url;
	private File adFile;
	private int adVersionCode;
	private Context context;
	private Handler handler;
	private String noticeDetail;
	private int noticeCode;
	/**
	 * Filled by parseConfig in document order; the index i becomes the file name ad<i>.png in run.
	 */
	private ArrayList adUrls;
	private SharedPreferences sp;

	public AdConfigUpdater(String url, Context ctx, Handler handler) {
		adDir = null;
		this.url = null;
		adFile = null;
		adVersionCode = 0;
		noticeDetail = "";
		this.url = url;
		context = ctx;
		this.handler = handler;
		sp = ctx.getSharedPreferences("alilive", Context.MODE_PRIVATE);
	}

	private void parseConfig(InputStream inputStream) throws IOException,
			ParserConfigurationException, SAXException {
		// A new list on each parse, so run only sees URLs from the latest config.
		adUrls = new ArrayList();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations so no external entities are resolved
		try {
			// If the parser lacks this feature, the exception is dropped and parsing goes on with
			// its default settings.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException ex) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(inputStream);
		Element element = document.getDocumentElement();
		// getElementsByTagName matches image elements at any depth, but only their direct element
		// children are read.
		NodeList adList = element.getElementsByTagName("image");
		for (int i = 0; i < adList.getLength(); ++i) {
			NodeList childs = ((Element) adList.item(i)).getChildNodes();
			for (int j = 0; j < childs.getLength(); ++j) {
				Node node = childs.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					String name = item.getNodeName();
					// With repeated children the last versioncode wins and every url is kept. An
					// empty element has no first child, so the exception is swallowed and that
					// entry is skipped.
					if ("versioncode".equals(name))
						try {
							adVersionCode = Integer.parseInt(item
									.getFirstChild().getNodeValue());
						} catch (Exception ex) {
						}
					else if ("url".equals(name))
						try {
							adUrls.add(item.getFirstChild().getNodeValue());
						} catch (Exception ex) {
						}
				}
			}
		}
		NodeList noticeList = element.getElementsByTagName("notice");
		for (int i = 0; i < noticeList.getLength(); ++i) {
			NodeList childs = ((Element) noticeList.item(i))
					.getChildNodes();
			for (int j = 0; j < childs.getLength(); ++j) {
				Node node = childs.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					String name = item.getNodeName();
					// Same rule as the image section: the last noticecode and noticedetail parsed
					// win, and a value that is not a number leaves the previous code in place.
					if ("noticecode".equals(name))
						try {
							noticeCode = Integer.parseInt(item
									.getFirstChild().getNodeValue());
						} catch (Exception ex) {
						}
					else if ("noticedetail".equals(name))
						try {
							noticeDetail = item.getFirstChild()
									.getNodeValue();
						} catch (Exception ex) {
						}
				}
			}
		}
		NodeList scenarioList = element.getElementsByTagName("scenario");
		HashMap scenarioUrls = new HashMap();
		for (int i = 0; i < scenarioList.getLength(); ++i) {
			NodeList childs = ((Element) scenarioList.item(i))
					.getChildNodes();
			for (int j = 0; j < childs.getLength(); ++j) {
				Node node = childs.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) node;
					String name = item.getNodeName();
					if ("versioncode".equals(name))
						try {
							scenarioVersionCode = Integer.parseInt(item
									.getFirstChild().getNodeValue());
						} catch (Exception ex) {
						}
					else if ("url".equals(name))
						try {
							// The map is keyed by the name attribute, so a repeated name keeps
							// only its last URL; a url with no name attribute gets the empty key.
							scenarioUrls.put(item.getAttribute("name"),
									item.getFirstChild().getNodeValue());
						} catch (Exception ex) {
						}
				}
			}
		}
		// The stored script version defaults to 1. A config version of 1 or less fetches nothing,
		// while config 3 against stored 2 fetches every script.
		int localVersionCode = sp.getInt("luacode", 1);
		boolean saved = true;
		if (scenarioVersionCode > localVersionCode) {
			for (Iterator i = scenarioUrls.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				String luaName = entry.getKey().toString();
				String luaUrl = entry.getValue().toString();
				// The non-short-circuit &= tries every script even after one has failed.
				saved &= downloadLua(luaUrl, luaName);
			}
		} else {
			return;
		}
		// a script not saved keeps the old version, so the next update fetches it again
		if (!saved)
			return;
		Editor editor = sp.edit();
		// This is reached only when every script was saved, and commit writes synchronously on
		// this worker thread.
		editor.putInt("luacode", scenarioVersionCode);
		editor.commit();
	}

	private static void clearDirectory(String directory) {
		// A trailing separator is added first; only entries directly inside the folder are
		// removed.
		if (!directory.endsWith(File.separator))
			directory = new StringBuilder(String.valueOf(directory)).append(
					File.separator).toString();
		File dirFile = new File(directory);
		if ((dirFile.exists()) && (dirFile.isDirectory())) {
			File[] files = dirFile.listFiles();
			for (int i = 0; i < files.length; ++i) {
				files[i].delete();
			}
		}
	}

	/**
	 * Downloads into the temporary 1.lua in the files folder, replaces <name>.lua with it and
	 * posts message 123 with the name as obj. Returns false for a name that resolves outside the
	 * files folder, a non-200 response or an I/O error.
	 */
	private boolean downloadLua(String luaUrl, String luaName) {
		File oldFile = new File(context.getFilesDir(), new StringBuilder(String
				.valueOf(luaName)).append(".lua").toString());
		// The canonical path check rejects names such as ../x, which would put the script outside
		// getFilesDir.
		if (!isWithinDirectory(context.getFilesDir(), oldFile))
			return false;
		File newFile = null;
		try {
			URL url = new URL(luaUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != 200)
				return false;
			InputStream inputStream = conn.getInputStream();
			// Every script uses the same temporary name; parseConfig calls this one script at a
			// time, so the downloads do not overlap here.
			newFile = new File(context.getFilesDir(), "1.lua");
			if (newFile.exists()) {
				newFile.delete();
			}
			FileOutputStream outputStream = new FileOutputStream(newFile);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			if (oldFile.exists())
				oldFile.delete();
			newFile.renameTo(oldFile);
			Message msg = handler.obtainMessage(123, luaName);
			handler.sendMessage(msg);
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// On an I/O error the partial temporary file is removed, so the old script stays as it
			// was.
			if (newFile != null && newFile.exists()) {
				newFile.delete();
			}
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Adding the separator stops a sibling from matching as a prefix: base /data/x/files/ rejects
	 * /data/x/files2/a.lua.
	 */
	private static boolean isWithinDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs chmod 755 and reports true only when the exit status is 0; any exception gives false.
	 */
	private static boolean makeExecutable(String path) {
		try {
			Process process = Runtime.getRuntime().exec("chmod 755 " + path);
			return process.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public final void run() {
		try {
			// prefix already ends in a slash and "/ad1" adds another; File collapses the doubled
			// separator.
			String prefix = new StringBuilder(String.valueOf(context
					.getFilesDir().toString())).append("/").toString();
			adDir = new StringBuilder(String.valueOf(prefix)).append("/ad1")
					.toString();
			File adDirFile = new File(adDir);
			// ad1 is a staging folder: images land there first, and it takes the name ad only
			// after the loop.
			if (!adDirFile.exists()) {
				adDirFile.mkdir();
				makeExecutable(adDirFile.getAbsolutePath());
			}
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			parseConfig(conn.getInputStream());
			// Images are fetched only when the config's ad version is above the stored one, which
			// defaults to 0.
			if (adVersionCode > sp.getInt("adversioncode", 0)) {
				for (int i = 0; i < adUrls.size(); ++i) {
					URL dUrl = new URL((String) adUrls.get(i));
					HttpURLConnection connection = (HttpURLConnection) dUrl
							.openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					// A non-200 image is skipped without failing the update, so no adN.png is
					// written for that index.
					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						adFile = new File(adDir, "ad" + i + ".png");
						FileOutputStream outputStream = new FileOutputStream(
								adFile);
						byte[] buffer = new byte[4096];
						int len = 0;
						while ((len = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
						outputStream.flush();
						outputStream.close();
						inputStream.close();
					}
				}
				// The version is saved before the folder swap, even when some images were skipped.
				Editor editor = sp.edit();
				editor.putInt("adversioncode", adVersionCode);
				editor.commit();
				// The live ad folder is emptied so that ad1 can be renamed onto it.
				clearDirectory(new StringBuilder(String.valueOf(prefix))
						.append("/ad").toString());
				adDirFile.renameTo(new File(new StringBuilder(String
						.valueOf(prefix)).append("/ad").toString()));
				handler.sendEmptyMessage(57);
			}
			// A newer notice is stored, and message 61 follows after 180000 ms, which is three
			// minutes.
			if (noticeCode > sp.getInt("tipcode", 0)) {
				Editor editor = sp.edit();
				editor.putInt("tipcode", noticeCode);
				editor.putString("tiptitle", noticeDetail);
				editor.commit();
				handler.sendEmptyMessageDelayed(61, 180000L);
			}
		} catch (Exception ex) {
			// Only the image last assigned to adFile is removed; stored versions and earlier
			// images stay.
			if ((adFile != null) && (adFile.exists()))
				adFile.delete();
			ex.printStackTrace();
		}
	}
}
