/*
 * The client-side half of ExchangeSendListener. Each method writes the interface token and at most
 * one int into a Parcel and fires a one-way transaction. Its code (1 for start, 2 for error, 3 for
 * progress) must match the cases in ExchangeSendListenerStub.
 */
package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ExchangeSendListenerProxy
  implements ExchangeSendListener
{
  private IBinder remote;

  ExchangeSendListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final void onStart()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      // onStart sends only the token. Flag 1 is FLAG_ONEWAY, so reply is null and the call returns
      // without waiting for the listener.
      this.remote.transact(1, _data, null, 1);
    } finally {
      // The parcel goes back to the pool whether or not transact throws.
      _data.recycle();
    }
  }

  @Override
  public final void onError(int errorCode)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      _data.writeInt(errorCode);
      this.remote.transact(2, _data, null, 1);
    } finally {
      _data.recycle();
    }
  }

  @Override
  public final void onProgress(int progress)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.yy.sdk.service.IExchangeSendListener");
      _data.writeInt(progress);
      // If this code and the stub's switch disagree, progress values go to the wrong callback.
      this.remote.transact(3, _data, null, 1);
    } finally {
      _data.recycle();
    }
  }
}
