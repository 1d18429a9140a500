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
  
  PicProgressListener(ExchangeManager manager, ExchangeSendListener callback)
  {
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int status, long progress, long total)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (status == 4)
      {
        // Sends progress as a percentage of total, e.g. 50 of 200 gives 25. A zero
        // total throws.
        this.callback.onProgress((int)(100L * progress / total));
      }
      else if (status == 1)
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
