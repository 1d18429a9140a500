package com.yy.sdk.module.exchange;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ExchangeSendListener;
import com.yy.sdk.service.ResultListener;

/**
 * Client-side proxy. Each method writes the interface token and then its arguments in the exact
 * order ExchangeManagerStub reads them. Changing an order or code on one side alone breaks
 * decoding.
 */
final class ExchangeManagerProxy
  implements IExchangeManager
{
  private IBinder remote;
  
  ExchangeManagerProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public final void putBackToSquare(int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    // Parcels come from a pool. The finally block returns each one even when transact throws, and
    // no reply parcel is ever obtained.
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeInt(paramInt1);
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeInt(paramInt2);
      // A null listener is written as a null binder, and the stub converts it back to null.
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      // Flag 1 is FLAG_ONEWAY, so transact returns without waiting for the service. Exceptions
      // thrown by the service never reach this caller.
      this.remote.transact(3, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void getPicList(String paramString, int paramInt1, int paramInt2, IGetPicListener paramIGetPicListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeString(paramString);
      localParcel.writeInt(paramInt1);
      localParcel.writeInt(paramInt2);
      // A null listener becomes a null binder, and the stub then passes null to getPicList.
      localParcel.writeStrongBinder(paramIGetPicListener != null ? paramIGetPicListener.asBinder() : null);
      this.remote.transact(4, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void notifyStatus(int paramInt1, int paramInt2, String paramString)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeInt(paramInt1);
      localParcel.writeInt(paramInt2);
      localParcel.writeString(paramString);
      // notifyStatus takes no listener, so the caller learns nothing about the outcome.
      this.remote.transact(9, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void getPic(String paramString, ResultListener paramResultListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeString(paramString);
      // getPic and markPic use the same layout under codes 5 and 6.
      localParcel.writeStrongBinder(paramResultListener != null ? paramResultListener.asBinder() : null);
      this.remote.transact(5, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void complainPic(int paramInt1, String paramString1, int paramInt2, String paramString2, ResultListener paramResultListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeInt(paramInt1);
      localParcel.writeString(paramString1);
      localParcel.writeInt(paramInt2);
      localParcel.writeString(paramString2);
      // complainPic takes a ResultListener, not an ExchangeSendListener, so the stub decodes it
      // with ResultListenerStub.
      localParcel.writeStrongBinder(paramResultListener != null ? paramResultListener.asBinder() : null);
      this.remote.transact(7, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void sendToChat(int paramInt1, String paramString1, String paramString2, String paramString3, String paramString4, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeInt(paramInt1);
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeString(paramString4);
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      this.remote.transact(11, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void sharePicture(int[] paramArrayOfInt, String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // writeIntArray accepts null, and the stub's createIntArray then returns null.
      localParcel.writeIntArray(paramArrayOfInt);
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      this.remote.transact(2, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void shareToChat(int paramInt1, String paramString1, String paramString2, String paramString3, String paramString4, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // shareToChat and sendToChat share the layout of an int, four strings and a listener; only
      // codes 8 and 11 tell them apart.
      localParcel.writeInt(paramInt1);
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeString(paramString4);
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      this.remote.transact(8, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void shareToUsers(int[] paramArrayOfInt, int paramInt, String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      // The array comes before the int here, the reverse of putBackToSquare's int-first layout.
      localParcel.writeIntArray(paramArrayOfInt);
      localParcel.writeInt(paramInt);
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      this.remote.transact(10, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void markPic(String paramString, ResultListener paramResultListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeString(paramString);
      localParcel.writeStrongBinder(paramResultListener != null ? paramResultListener.asBinder() : null);
      this.remote.transact(6, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public final void uploadPicture(String paramString1, String paramString2, String paramString3, ExchangeSendListener paramExchangeSendListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IExchangeManager");
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      localParcel.writeStrongBinder(paramExchangeSendListener != null ? paramExchangeSendListener.asBinder() : null);
      // Code 1 must stay paired with case 1 in ExchangeManagerStub.
      this.remote.transact(1, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
}
