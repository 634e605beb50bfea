/*
 * While AppServiceForMac.running is true, fetches the service's status reply every ten seconds.
 * When the reply equals "message=message", it reruns broadcastKeyAndName, which can block until a
 * lookup succeeds.
 */
package com.RaltaTec.test;

final class MacPollThread extends Thread
{
  private AppServiceForMac service;

  MacPollThread(AppServiceForMac paramService)
  {
    this.service = paramService;
  }

  public final void run()
  {
    String dataStr;
    while (this.service.running) {
      dataStr = this.service.fetchMacData();
      String message = ""+dataStr;
      if((dataStr!=null)&&(dataStr.equals("message=message"))){
    	  this.service.broadcastKeyAndName();
      }


       
      try{
    	  
          Thread.sleep(1000L * 10);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
    }
  }
}
