/*
 * Catches uncaught exceptions process-wide, writes a crash log and ends the process. init saves
 * the prior default handler and installs this one. On a crash, uncaughtException starts a toast
 * thread and gathers the app version and every Build field into deviceInfo. saveCrashLog then
 * writes those pairs plus the stack traces to external storage. deviceInfo is a single map kept
 * across calls, so each crash overwrites the same keys.
 */
package com.quadarex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	/**
	 * Eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static CrashHandler instance=new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Map deviceInfo = new HashMap();;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler()
	{

	}

	public static CrashHandler getInstance()
	{
		return instance;
	}


	/**
	 * Each map entry becomes a key=value line ending in CRLF, followed by the throwable's trace
	 * and each cause's trace. The file is named crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log in the
	 * external storage root. Returns that name, or null when storage is not mounted or writing
	 * fails.
	 */
	private String saveCrashLog(Throwable throwable)
	{
		StringBuffer log = new StringBuffer();
		for(Iterator iterator=deviceInfo.entrySet().iterator();iterator.hasNext();)
		{
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			String key = entry.getKey();
			String val = entry.getValue();
			log.append(key+"="+val+"\r\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable ret = throwable.getCause();
		while(ret!=null)
		{
			ret.printStackTrace(printWriter);
			ret = ret.getCause();
		}
		printWriter.close();
		log.append(writer.toString());
		long timestamp = System.currentTimeMillis();
		String time = dateFormat.format(new Date());
		String filename = "crash-"+time+"-"+timestamp+".log";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			try
			{
				File crashFile=new File(Environment.getExternalStorageDirectory()+"");
				String crashPath = crashFile.toString();
				if(!crashFile.exists())
				{
					crashFile.mkdir();
				}
				FileOutputStream fos=new FileOutputStream(crashFile+"/"+filename);
				fos.write(log.toString().getBytes());
				fos.close();
				return filename;
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Must be called before any crash, because uncaughtException reads context for the toast and
	 * the package info.
	 */
	public void init(Context context)
	{
		this.context=context;
		defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		// handle is true for every non-null throwable, so the saved default handler runs only when
		// throwable is null and defaultHandler exists; in every other case the process sleeps and
		// is killed.
		boolean handle=false;
		if(throwable !=null)
		{
			handle=true;
			new CrashToastThread(this).start();;

			try{
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName=pi.versionName==null?"null":pi.versionName;
					String versionCode=pi.versionCode+"";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException  e) {
				e.printStackTrace();
			}
			// Build's fields are static, so field.get ignores its argument; each value's toString
			// is stored under the field's name.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get("").toString());
					String log=field.getName()+":"+field.get("");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

			saveCrashLog(throwable);
		}
		if(!handle &&defaultHandler!=null)
		{
			defaultHandler.uncaughtException(thread, throwable);
		}
		else{
			try {
				// The three-second pause before the kill gives the toast thread time to show its
				// message.
				Thread.sleep(3*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
