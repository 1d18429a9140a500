package com.yy.sdk.module.exchange;

import android.os.RemoteException;

import com.yy.sdk.module.message.FileMsgListenerStub;
import com.yy.sdk.service.ExchangeSendListener;

/**
 * State 4 goes to onProgress and state 1 goes to onStart. Every other state reports error 26.
 */
final class PicProgressListener
  extends FileMsgListenerStub
{
  final ExchangeManager manager;
  final ExchangeSendListener callback;
  
  PicProgressListener(ExchangeManager paramExchangeManager, ExchangeSendListener paramExchangeSendListener)
  {
    this.manager = paramExchangeManager;
    this.callback = paramExchangeSendListener;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int paramInt2, long paramLong1, long paramLong2)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (paramInt2 == 4)
      {
        // Sends paramLong1 as a percentage of paramLong2, e.g. 50 of 200 gives 25. A zero
        // paramLong2 throws.
        this.callback.onProgress((int)(100L * paramLong1 / paramLong2));
      }
      else if (paramInt2 == 1)
      {
        this.callback.onStart();
      }
      else
      {
        this.callback.onError(26);
      }
    }
  }
}
