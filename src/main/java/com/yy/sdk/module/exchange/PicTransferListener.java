package com.yy.sdk.module.exchange;

import android.os.RemoteException;

import com.yy.sdk.module.message.FileMsgListenerStub;
import com.yy.sdk.service.ExchangeSendListener;

/**
 * State 4 goes to onProgress, state 1 goes to onStart, and any other state reports error 26.
 * Before onStart, state 1 also passes seq to markChatShareEnded.
 */
final class PicTransferListener
  extends FileMsgListenerStub
{
  final ExchangeManager manager;
  final ExchangeSendListener callback;
  final int seq;
  
  PicTransferListener(ExchangeManager manager, ExchangeSendListener callback, int seq)
  {
    this.manager = manager;
    this.callback = callback;
    this.seq = seq;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int status, long progress, long total)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (status == 4)
      {
        // Sends progress as a percentage of total, e.g. 50 of 200 gives 25. total must
        // be nonzero.
        this.callback.onProgress((int)(100L * progress / total));
      }
      else if (status == 1)
      {
        ExchangeManager.markChatShareEnded(this.manager, this.seq);
        this.callback.onStart();
      }
      else
      {
        this.callback.onError(26);
      }
    }
  }
}
