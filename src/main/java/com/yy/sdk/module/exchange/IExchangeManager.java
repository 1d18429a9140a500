package com.yy.sdk.module.exchange;

import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.service.ExchangeSendListener;
import com.yy.sdk.service.ResultListener;

/**
 * Binder interface for the exchange service. Parameter order is the parcel order, and the codes
 * must match in the stub and proxy: uploadPicture 1, sharePicture 2, putBackToSquare 3,
 * getPicList 4, getPic 5, markPic 6, complainPic 7, shareToChat 8, notifyStatus 9,
 * shareToUsers 10, sendToChat 11. Calls are one-way, so outcomes arrive only through listener
 * arguments.
 */
public abstract interface IExchangeManager
  extends IInterface
{
  public abstract void putBackToSquare(int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
  
  public abstract void getPicList(String paramString, int paramInt1, int paramInt2, IGetPicListener paramIGetPicListener)
    throws RemoteException;
  
  public abstract void notifyStatus(int paramInt1, int paramInt2, String paramString)
    throws RemoteException;
  
  public abstract void getPic(String paramString, ResultListener paramResultListener)
    throws RemoteException;
  
  public abstract void complainPic(int paramInt1, String paramString1, int paramInt2, String paramString2, ResultListener paramResultListener)
    throws RemoteException;
  
  public abstract void sendToChat(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
  
  public abstract void sharePicture(int[] paramArrayOfInt, String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
  
  public abstract void shareToChat(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
  
  public abstract void shareToUsers(int[] paramArrayOfInt, int paramInt, String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
  
  public abstract void markPic(String paramString, ResultListener paramResultListener)
    throws RemoteException;
  
  public abstract void uploadPicture(String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException;
}
