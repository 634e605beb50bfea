package com.RaltaTec.test;

final class MacStartThread extends Thread
{
  private AppServiceForMac service;

  MacStartThread(AppServiceForMac paramService)
  {
    this.service = paramService;
  }

  /**
   * Clears ready, then blocks on the first key and name lookup before any poll starts.
   */
  public final void run()
  {
    this.service.ready = false;
    this.service.broadcastKeyAndName();
    // stopped meanwhile, or started again while its poll runs: no further poll
    if (!this.service.running || (this.service.pollThread != null && this.service.pollThread.isAlive()))
      return;
    this.service.pollThread = new MacPollThread(this.service);
    this.service.pollThread.start();
  }
}
