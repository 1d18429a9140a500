/*
 * The client-side half of the listener. Each call packs its argument into a Parcel under the
 * interface token and sends it to the remote binder, where BytesResultListenerStub decodes it by
 * transaction code.
 */
package com.yy.sdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BytesResultListenerProxy
  implements BytesResultListener
{
  private IBinder remote;

  BytesResultListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final void onBytesResult(byte[] data)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      // The token must match the string the stub enforces, or the receiving side rejects the
      // parcel.
      _data.writeInterfaceToken("com.yy.sdk.service.IBytesResultListener");
      _data.writeByteArray(data);
      // Code 1 selects onBytesResult on the stub. Flag 1 is FLAG_ONEWAY, so no reply parcel is
      // used and the caller does not wait.
      this.remote.transact(1, _data, null, 1);
    } finally {
      // The parcel is recycled in finally, so it goes back to the pool even if transact throws.
      _data.recycle();
    }
  }

  @Override
  public final void onResultCode(int resultCode)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.yy.sdk.service.IBytesResultListener");
      _data.writeInt(resultCode);
      // Code 2 selects onResultCode on the stub.
      this.remote.transact(2, _data, null, 1);
    } finally {
      _data.recycle();
    }
  }
}
