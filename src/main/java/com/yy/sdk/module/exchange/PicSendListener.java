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
  
  PicSendListener(ExchangeManager manager, ExchangeSendListener callback, String url)
  {
    this.manager = manager;
    this.callback = callback;
    this.url = url;
  }
  
  @Override
  public final void onFileMessage(int paramInt1, int status, long progress, long total)
    throws RemoteException
  {
    if (this.callback != null)
    {
      if (status == 4)
      {
        // The value is progress as a percentage of total, e.g. 50 of 200 gives 25.
        this.callback.onProgress((int)(100L * progress / total));
      }
      else if (status == 1)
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
