package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side: transaction 1 carries a byte array and 2 carries an int result code.
 */
public abstract class BytesResultListenerStub extends Binder
  implements BytesResultListener
{
  public BytesResultListenerStub()
  {
    attachInterface(this, "com.yy.sdk.service.IBytesResultListener");
  }

  /**
   * Returns the local object when the binder lives in this process, otherwise wraps it in a proxy.
   * Null stays null.
   */
  public static BytesResultListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.service.IBytesResultListener");
    if ((localIInterface != null) && ((localIInterface instanceof BytesResultListener))) {
      return (BytesResultListener)localIInterface;
    }
    return new BytesResultListenerProxy(paramIBinder);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
    switch (paramInt1) {
    default:
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // IBinder.INTERFACE_TRANSACTION, answered with the descriptor string.
    case 1598968902:
      paramParcel2.writeString("com.yy.sdk.service.IBytesResultListener");
      return true;
    case 1:
      paramParcel1.enforceInterface("com.yy.sdk.service.IBytesResultListener");
      onBytesResult(paramParcel1.createByteArray());
      return true;
    case 2:
    }
    // Only code 2 reaches here, because every other code returns inside the switch.
    paramParcel1.enforceInterface("com.yy.sdk.service.IBytesResultListener");
    onResultCode(paramParcel1.readInt());
    return true;
  }
}
