package com.RaltaTec.test;

final class MacStartThread extends Thread
{
  private AppServiceForMac service;

  MacStartThread(AppServiceForMac paramService)
  {
    this.service = paramService;
  }

  public final void run()
  {
    this.service.ready = false;
    this.service.broadcastKeyAndName();
    this.service.running = true;
    this.service.pollThread = new MacPollThread(this.service);
    this.service.pollThread.start();
  }
}
