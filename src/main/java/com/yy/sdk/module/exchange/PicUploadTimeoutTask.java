/*
 * Timeout for a posted upload. RequestTimeoutTask.run clears seq and passes its old value here.
 * This override takes the callback from sendCallbacks rather than picResultCallbacks and reports
 * error 13.
 */
package com.yy.sdk.module.exchange;

import com.yy.sdk.service.ExchangeSendListener;
import com.yy.sdk.util.Logger;

final class PicUploadTimeoutTask
  extends RequestTimeoutTask
{
  final ExchangeManager manager;
  
  PicUploadTimeoutTask(ExchangeManager manager)
  {
    super(manager, (byte)0);
    this.manager = manager;
  }
  
  @Override
  protected final void onTimeout(int timedOutSeq)
  {
    Logger.verbose("ExchangeManager", "ExchangeManager Upload pic timeout");
    ExchangeSendListener callback = (ExchangeSendListener)this.manager.sendCallbacks.get(timedOutSeq);
    this.manager.sendCallbacks.remove(timedOutSeq);
    ExchangeManager.notifyError(callback, 13);
  }
}
