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
  public abstract void putBackToSquare(int owner, String oriUrl, String thumbUrl, String message, int exchangeCount, ExchangeSendListener listener)
    throws RemoteException;
  
  public abstract void getPicList(String lastPicId, int count, int pageOffset, IGetPicListener listener)
    throws RemoteException;
  
  public abstract void notifyStatus(int cid, int op, String shared)
    throws RemoteException;
  
  public abstract void getPic(String picId, ResultListener listener)
    throws RemoteException;
  
  public abstract void complainPic(int offenderUid, String picId, int complainType, String text, ResultListener listener)
    throws RemoteException;
  
  public abstract void sendToChat(int cid, String oriPath, String thumbPath, String message, String shared, ExchangeSendListener listener)
    throws RemoteException;
  
  public abstract void sharePicture(int[] uids, String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException;
  
  public abstract void shareToChat(int cid, String oriPath, String thumbPath, String message, String shared, ExchangeSendListener listener)
    throws RemoteException;
  
  public abstract void shareToUsers(int[] uids, int type, String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException;
  
  public abstract void markPic(String picId, ResultListener listener)
    throws RemoteException;
  
  public abstract void uploadPicture(String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException;
}
