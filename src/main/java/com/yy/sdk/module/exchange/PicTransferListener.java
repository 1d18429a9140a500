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
  
  PicTransferListener(ExchangeManager paramExchangeManager, ExchangeSendListener paramExchangeSendListener, int paramInt)
  {
    this.manager = paramExchangeManager;
    this.callback = paramExchangeSendListener;
    this.seq = paramInt;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int paramInt2, long paramLong1, long paramLong2)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (paramInt2 == 4)
      {
        // Sends paramLong1 as a percentage of paramLong2, e.g. 50 of 200 gives 25. paramLong2 must
        // be nonzero.
        this.callback.onProgress((int)(100L * paramLong1 / paramLong2));
      }
      else if (paramInt2 == 1)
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
