/*
 * Background service that stores the device id and key from each start intent and launches an
 * AppPollThread when none is alive. The thread builds its query from these fields through
 * fetchBindingData. onDestroy clears running, so the poll loop exits at its next check.
 */
package com.RaltaTec.test;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AppService extends Service {
	private AppPollThread pollThread;

	/**
	 * Appends the device id and the key as ucode to BINGDING_URL; any exception yields an empty
	 * string.
	 */
	final String fetchBindingData() {		
		
		String url=Constacts.BINGDING_URL+androidId;		
		url+="&ucode="+key;
			
		String data="";
		try {					
			
			data=Utils.getData(url);
			
		} catch (Exception e) {

			e.printStackTrace();

		}
       
        return data;
        
	}
	
	public void initHandler(Handler paramHandler)
	  {
	  
	  }
	boolean running = true;
	String key="";
	private boolean logEnabled=false;;
	String androidId="";
	
	public IBinder onBind(Intent paramIntent)
	  {
	    return null;
	  }
	public void onCreate()
	  {
	    super.onCreate();

	  }
	public void onDestroy()
	  {
		this.running=false;
	    super.onDestroy();
	  }
	public void onStart(Intent intent, int paramInt)
	  {
		// A null intent leaves the stored id, key and thread unchanged.
		if(intent==null)return;
		this.androidId=intent.getStringExtra("androidID");		
		key=intent.getStringExtra("key");		
		this.running=true;;
			
		// a poll that runs already reads the new key and id
		if(this.pollThread!=null&&this.pollThread.isAlive())return;
		this.pollThread = new AppPollThread(this);
		this.pollThread.start();
	  }

	
}
