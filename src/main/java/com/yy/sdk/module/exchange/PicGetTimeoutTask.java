package com.yy.sdk.module.exchange;

import com.yy.sdk.util.Logger;

/**
 * Logs a get-pic timeout and passes the manager to notifyPicListTimeout.
 */
final class PicGetTimeoutTask
  implements Runnable
{
  final ExchangeManager manager;
  
  PicGetTimeoutTask(ExchangeManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public final void run()
  {
    Logger.verbose("ExchangeManager", "ExchangeManager Get pic timeout");
    ExchangeManager.notifyPicListTimeout(this.manager);
  }
}
