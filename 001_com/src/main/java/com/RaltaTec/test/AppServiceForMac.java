/*
 * Background service that finds the key and name bound to this device, identified by the MAC
 * address and device id from the start intent. broadcastKeyAndName queries the binding endpoint
 * and retries every ten seconds while running holds. Once it gets a usable reply, it broadcasts
 * com.android.pushkey and com.android.pushname and returns. onStart hands the first lookup to a
 * MacStartThread, which then starts a MacPollThread. That thread watches a second endpoint and
 * repeats the lookup whenever it answers "message=message". onDestroy clears running, which ends
 * both loops.
 */
package com.RaltaTec.test;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AppServiceForMac extends Service {
   private boolean logEnabled=true;
   private String mac="";
   private String androidId="";
   boolean running = true;
   /**
    * Chooses in onStart between a MacStartThread and starting a poll thread directly;
    * MacStartThread sets it false when it runs.
    */
   boolean ready = true;
   MacPollThread pollThread;

   
   /**
    * Any exception yields an empty string, which MacPollThread ignores because it acts only on
    * "message=message".
    */
   final String fetchMacData() {		
		
		// The id parameter becomes mac, then "-", then androidId, e.g. "aa:bb" and "u1" give
		// "aa:bb-u1".
		String url=Constacts.BINGDING_URL_LUNXUN+mac;		
		url+="-"+androidId;
			
		String data="";
		try {					
			if(logEnabled){ String message = "urlaaaaaa"+url; }
			data=Utils.getData(url);
			if(logEnabled){ String message = "url"+data; }
		} catch (Exception e) {
			data="";
		}
                
		return data;
		
		
	}
   /**
    * A failed request returns "-1", which broadcastKeyAndName handles like an empty reply and
    * retries.
    */
   private String fetchMacBinding()
	  {
	    String macStr = Constacts.BINGDING_URL + androidId;
	    String str1 = "" + macStr + "&mac=" + mac + "&type=new";
	    String str2 = null;
	    
	    try

	    {
	    	if(logEnabled){ String message = "urlaaaaaa"+str1; }
	    	str2 = Utils.getData(str1);
	    	if(logEnabled){ String message = "url"+str2; }
	    }
	    catch (Exception localException)
	    {
	      str2 = "-1";
	    }
	    return str2;
	  }
   /**
    * Blocks its caller until one non-empty reply is handled or running turns false; MacStartThread
    * and MacPollThread call it.
    */
   final void broadcastKeyAndName(){
	   while(this.running){
			String urlGetFirstUrl=fetchMacBinding();
			if(logEnabled){ String message = "urlGetFirstUrl"+urlGetFirstUrl; }
			  // Waits ten seconds before retrying after no reply or a failed request; an interrupt
			  // only cuts the wait short.
			  if ((urlGetFirstUrl == null) || (urlGetFirstUrl.equals("")) || (urlGetFirstUrl.equals("-1"))){
				  try{
					  Thread.sleep(1000L * 10);
				  }catch (InterruptedException localInterruptedException){
				  }
			  }else{
				  // The reply format is key&name, e.g. "k9&tv01" broadcasts key k9 and name tv01;
				  // a reply without "&" broadcasts nothing but still ends the method.
				  String[] urlSplit=urlGetFirstUrl.split("&");
		   	        
				  if(logEnabled){ String message = "***urlSplit**"+urlSplit.length; }
			      if((urlSplit==null)||((urlSplit.length<2))){
			     
			      }else{
			    	  if((urlSplit[0]!=null)&&(!urlSplit[0].equals(""))){
			    		  if(logEnabled){ String message = "**urlSplit[0]**"+urlSplit[0]; }
			    		  Intent bindingIntent = new Intent("com.android.pushkey");
			    		  bindingIntent.putExtra("key", urlSplit[0]);
			    		  sendBroadcast(bindingIntent);
			    		  
			    	  }
			    	  if((urlSplit[1]!=null)&&(!urlSplit[1].equals(""))){
			    		  if(logEnabled){ String message = "**urlSplit[1]*"+urlSplit[1]; }
			    		  Intent bindingIntent = new Intent("com.android.pushname");
			    		  // The name is trimmed, and the id extra carries androidId and mac joined
			    		  // by "&".
			    		  bindingIntent.putExtra("name", urlSplit[1].trim());
			    		  bindingIntent.putExtra("androidId", androidId+"&"+mac);			    		  
			    		  sendBroadcast(bindingIntent);			    		  
			    	  }

			      }
			      // Returns after any non-empty reply other than "-1", even when both parts were
			      // empty and nothing was broadcast.
			      return;
			    }
	   }
	  }
	public void initHandler(Handler paramHandler)
	  {
	  
	  }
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
		this.logEnabled=this.logEnabled;
		this.running=false;
	    super.onDestroy();
	  }
	public void onStart(Intent intent, int paramInt)
	  {
		String startMessage = "onstart"+intent;
		this.ready=true;
		// A null intent keeps the previous mac and id and starts no thread.
		if(intent==null)return;
		mac=intent.getStringExtra("mac");
		this.androidId=intent.getStringExtra("androidID");
		// The log flag comes from each start intent and defaults to false, so it overrides the
		// field's initial true.
		this.logEnabled=intent.getBooleanExtra("log", false);
		
		if(logEnabled){
			String keyMessage = "key"+mac;
			String idMessage = "androidId"+androidId;
		}
		if (this.ready) {
		      // Every start with an intent creates a new MacStartThread, which skips starting a
		      // poll thread if one is still alive.
		      this.startThread = new MacStartThread(this);
		      this.startThread.start();
		    } else {
		      this.running = true;
		      this.pollThread = new MacPollThread(this);
		      this.pollThread.start();
		    }
			
	  }
	public void setLog(boolean paramBoolean)
	  {
	    this.logEnabled = paramBoolean;
	  }
	
 private MacStartThread startThread;
}
