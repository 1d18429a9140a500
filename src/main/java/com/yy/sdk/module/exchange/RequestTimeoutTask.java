package com.yy.sdk.module.exchange;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.Logger;

/**
 * Base timeout task. Subclasses override onTimeout to choose which pending map to clear.
 */
class RequestTimeoutTask
  implements Runnable
{
  final ExchangeManager manager;
  public int seq;
  
  private RequestTimeoutTask(ExchangeManager manager)
  {
    this.manager = manager;
  }
  
  // Package-visible entry to the private constructor; the byte is unused.
  RequestTimeoutTask(ExchangeManager manager, byte unused)
  {
    this(manager);
  }
  
  @Override
  public void run()
  {
    Logger.verbose("ExchangeManager", "ExchangeManager Timeout, seq = " + this.seq);
    int i = this.seq;
    // seq is reset to 0 before onTimeout, so running again reports seq 0 rather than the earlier
    // request.
    this.seq = 0;
    onTimeout(i);
  }
  
  protected void onTimeout(int seq)
  {
    // By default it takes the ResultListener out of picResultCallbacks and passes it to
    // notifyRequestTimeout.
    ResultListener listener = (ResultListener)this.manager.picResultCallbacks.get(seq);
    this.manager.picResultCallbacks.remove(seq);
    ExchangeManager.notifyRequestTimeout(listener);
  }
}
