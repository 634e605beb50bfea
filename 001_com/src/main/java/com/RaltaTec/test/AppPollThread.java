/*
 * Polls the binding endpoint through AppService every ten seconds while the service's running flag
 * stays true, and turns replies into com.android.pushname broadcasts. A reply of "*" broadcasts an
 * empty name and id, which TestServer.setBroadCast treats as unbinding when bound. A non-empty
 * reply with no comma is broadcast as the name, with the service's androidId and key. Empty or
 * failed fetches broadcast nothing, and an interrupt during the sleep clears running, which ends
 * the loop.
 */
package com.RaltaTec.test;

import android.content.Intent;

final class AppPollThread extends Thread
{
  /**
   * Shared service whose running, androidId and key fields are read on every pass;
   * AppService.onStart can rewrite androidId and key while this thread runs.
   */
  private AppService service;

  AppPollThread(AppService paramService)
  {
    this.service = paramService;
  }

  public final void run()
  {
	  boolean logEnable=false;
	if(logEnable){ String message = "begin"+this.service.running; }
    String dataStr;
    while (this.service.running){
    	
    	if(logEnable){ String message = "begin"+this.service.running; }
      dataStr = this.service.fetchBindingData();
      if(logEnable){ String message = ""+dataStr; }
  	       
      // fetchBindingData turns exceptions into an empty string, so a failed request lands here as
      // empty.
      if ((dataStr == null) || (dataStr.equals("")) || (dataStr.equals("*"))){
    	  if ((dataStr != null) && (dataStr.equals("*"))) {
    	          Intent localIntent1 = new Intent("com.android.pushname");
    	          localIntent1.putExtra("name", "");
    	          localIntent1.putExtra("androidId", "");
    	          this.service.sendBroadcast(localIntent1);
    	        }
      }else{
    	  String[] urlSplit=dataStr.split(",");
          if(logEnable){ String message = ""+urlSplit.length; }
	      // Example: "tv01" splits into one element and is broadcast as the name, while "a,b"
	      // gives two elements and is ignored.
	      if((urlSplit!=null)&&((urlSplit.length<2))){
			  Intent localIntent1 = new Intent("com.android.pushname");
	          localIntent1.putExtra("name", urlSplit[0]);
	          // The id and key travel as one string joined by "&", e.g. id "u1" and key "k9" give
	          // "u1&k9".
	          localIntent1.putExtra("androidId", "" + this.service.androidId+"&"+this.service.key);  
	          this.service.sendBroadcast(localIntent1);
	      }
      }
      try{
          // Ten-second pause between polls; each fetch is a blocking network call made on this
          // thread.
          Thread.sleep(1000L * 10);
        }
        catch (InterruptedException localInterruptedException)
        {
          // Clearing running makes the while condition fail, so the loop ends after this pass.
          this.service.running=false;
          localInterruptedException.printStackTrace();
        }
    }
  }
}
