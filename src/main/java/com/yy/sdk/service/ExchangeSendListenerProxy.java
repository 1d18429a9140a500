package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side. Transaction codes 1, 2 and 3 and the descriptor must match
 * ExchangeSendListenerStub.
 */
final class ExchangeSendListenerProxy
  implements ExchangeSendListener
{
  private IBinder remote;

  ExchangeSendListenerProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final void onStart()
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      localParcel.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      // One-way call (flag 1): no reply is read and the caller does not block on the listener.
      this.remote.transact(1, localParcel, null, 1);
    } finally {
      // Recycled in finally, so a failing transact still returns the parcel to the pool.
      localParcel.recycle();
    }
  }

  @Override
  public final void onError(int paramInt)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      localParcel.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      localParcel.writeInt(paramInt);
      this.remote.transact(2, localParcel, null, 1);
    } finally {
      localParcel.recycle();
    }
  }

  @Override
  public final void onProgress(int paramInt)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      localParcel.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      localParcel.writeInt(paramInt);
      this.remote.transact(3, localParcel, null, 1);
    } finally {
      localParcel.recycle();
    }
  }
}
