package com.yy.sdk.module.exchange;

import android.os.RemoteException;

import com.yy.sdk.module.message.FileMsgListenerStub;
import com.yy.sdk.service.ExchangeSendListener;

/**
 * State 4 goes to onProgress and other non-1 states report error 26.
 */
final class PicSendListener
  extends FileMsgListenerStub
{
  final ExchangeManager manager;
  final ExchangeSendListener callback;
  final String url;
  
  PicSendListener(ExchangeManager paramExchangeManager, ExchangeSendListener paramExchangeSendListener, String paramString)
  {
    this.manager = paramExchangeManager;
    this.callback = paramExchangeSendListener;
    this.url = paramString;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int paramInt2, long paramLong1, long paramLong2)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (paramInt2 == 4)
      {
        // The value is paramLong1 as a percentage of paramLong2, e.g. 50 of 200 gives 25.
        this.callback.onProgress((int)(100L * paramLong1 / paramLong2));
      }
      else if (paramInt2 == 1)
      {
        // onPicSent receives the stored url before the callback hears onStart.
        this.manager.updateCallEndreason(this.url);
        this.callback.onStart();
      }
      else
      {
        this.callback.onError(26);
      }
    }
  }
}
