/*
 * Client-side half of the exchange manager's binder interface. Each method packs its arguments
 * into a Parcel after the interface token and sends it to the remote binder under a fixed
 * transaction code. ExchangeManagerStub.onTransact reads the fields back in the same order. Every
 * call is one-way (flag 1) and passes no reply parcel, so it returns as soon as the data is
 * queued, and results come back only through the listener binder written last. The proxy holds no
 * state beyond the remote binder, and ExchangeManagerStub.asInterface creates it when a binder is
 * not local.
 */
package com.yy.sdk.module.exchange;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ExchangeSendListener;
import com.yy.sdk.service.ResultListener;

final class ExchangeManagerProxy
  implements IExchangeManager
{
  /**
   * The service-side binder; every transaction goes through it, and asBinder hands it back
   * unchanged.
   */
  private IBinder remote;
  
  ExchangeManagerProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public final void putBackToSquare(int owner, String oriUrl, String thumbUrl, String message, int exchangeCount, ExchangeSendListener listener)
    throws RemoteException
  {
    // Parcels come from a pool, so the finally block recycles this one even when a write or
    // transact throws; the parcel must not be used after that.
    Parcel _data = Parcel.obtain();
    try
    {
      // The token lets the stub's enforceInterface check that the parcel is meant for
      // IExchangeManager. The writes after it must keep the order the stub reads: int, three
      // strings, int, binder.
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeInt(owner);
      _data.writeString(oriUrl);
      _data.writeString(thumbUrl);
      _data.writeString(message);
      _data.writeInt(exchangeCount);
      // A null listener is sent as a null binder, which the stub turns back into a null listener.
      // Otherwise the listener's binder crosses over so the service can call back into this
      // process.
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      // Code 3 selects putBackToSquare in the stub. Flag 1 is IBinder.FLAG_ONEWAY, so the reply
      // parcel is null and an exception thrown by the service's handler does not reach this
      // caller.
      this.remote.transact(3, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void getPicList(String lastPicId, int count, int pageOffset, IGetPicListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // Code 4 uses the layout string, int, int, binder. Its listener is an IGetPicListener, which
      // the stub decodes with its own inline lookup.
      _data.writeString(lastPicId);
      _data.writeInt(count);
      _data.writeInt(pageOffset);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(4, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void notifyStatus(int cid, int op, String shared)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeInt(cid);
      _data.writeInt(op);
      // notifyStatus sends no listener, so nothing reports back whether the service acted on it.
      _data.writeString(shared);
      this.remote.transact(9, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void getPic(String picId, ResultListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeString(picId);
      // getPic and markPic use the same layout under codes 5 and 6.
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(5, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void complainPic(int offenderUid, String picId, int complainType, String text, ResultListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeInt(offenderUid);
      _data.writeString(picId);
      _data.writeInt(complainType);
      _data.writeString(text);
      // complainPic takes a ResultListener, not an ExchangeSendListener, so the stub decodes it
      // with ResultListenerStub.
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(7, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void sendToChat(int cid, String oriPath, String thumbPath, String message, String shared, ExchangeSendListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeInt(cid);
      _data.writeString(oriPath);
      _data.writeString(thumbPath);
      _data.writeString(message);
      _data.writeString(shared);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      // sendToChat and shareToChat write identical layouts; only code 11 versus code 8 tells the
      // stub which one to run.
      this.remote.transact(11, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void sharePicture(int[] uids, String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // writeIntArray records the length first, or -1 for a null array, and the stub rebuilds the
      // array with createIntArray, so a null uids arrives as null.
      _data.writeIntArray(uids);
      _data.writeString(oriPath);
      _data.writeString(thumbPath);
      _data.writeString(message);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(2, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void shareToChat(int cid, String oriPath, String thumbPath, String message, String shared, ExchangeSendListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeInt(cid);
      _data.writeString(oriPath);
      _data.writeString(thumbPath);
      _data.writeString(message);
      _data.writeString(shared);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(8, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void shareToUsers(int[] uids, int type, String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // The array comes before the int here, the reverse of putBackToSquare's int-first layout.
      _data.writeIntArray(uids);
      _data.writeInt(type);
      _data.writeString(oriPath);
      _data.writeString(thumbPath);
      _data.writeString(message);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(10, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void markPic(String picId, ResultListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeString(picId);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      this.remote.transact(6, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public final void uploadPicture(String oriPath, String thumbPath, String message, ExchangeSendListener listener)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      _data.writeString(oriPath);
      _data.writeString(thumbPath);
      _data.writeString(message);
      _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      // Code 1 is uploadPicture; its layout of three strings and a binder must match case 1 in the
      // stub.
      this.remote.transact(1, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
}
