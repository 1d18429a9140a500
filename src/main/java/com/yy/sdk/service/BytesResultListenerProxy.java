package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side. The transaction codes and descriptor must match BytesResultListenerStub.
 */
final class BytesResultListenerProxy
  implements BytesResultListener
{
  private IBinder remote;

  BytesResultListenerProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final void onBytesResult(byte[] paramArrayOfByte)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      localParcel.writeInterfaceToken("com.yy.sdk.service.IBytesResultListener");
      localParcel.writeByteArray(paramArrayOfByte);
      // Flag 1 is FLAG_ONEWAY, so there is no reply parcel and the caller does not wait.
      this.remote.transact(1, localParcel, null, 1);
    } finally {
      // The parcel is recycled even when transact throws.
      localParcel.recycle();
    }
  }

  @Override
  public final void onResultCode(int paramInt)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try {
      localParcel.writeInterfaceToken("com.yy.sdk.service.IBytesResultListener");
      localParcel.writeInt(paramInt);
      this.remote.transact(2, localParcel, null, 1);
    } finally {
      localParcel.recycle();
    }
  }
}
