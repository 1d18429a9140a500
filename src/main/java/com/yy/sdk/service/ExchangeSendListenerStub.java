package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side: 1 is onStart with no payload, and 2 (onError) and 3 (onProgress) each carry one
 * int.
 */
public abstract class ExchangeSendListenerStub extends Binder
  implements ExchangeSendListener
{
  public ExchangeSendListenerStub()
  {
    attachInterface(this, "com.yy.sdk.service.IExchangeSendListener");
  }

  /**
   * Same-process binders are returned as they are, and remote ones are wrapped in
   * ExchangeSendListenerProxy. Null gives null.
   */
  public static ExchangeSendListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.service.IExchangeSendListener");
    if ((localIInterface != null) && ((localIInterface instanceof ExchangeSendListener))) {
      return (ExchangeSendListener)localIInterface;
    }
    return new ExchangeSendListenerProxy(paramIBinder);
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
      paramParcel2.writeString("com.yy.sdk.service.IExchangeSendListener");
      return true;
    case 1:
      paramParcel1.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
      onStart();
      return true;
    case 2:
      paramParcel1.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
      onError(paramParcel1.readInt());
      return true;
    case 3:
    }
    // Only code 3 reaches here, because all other codes return inside the switch.
    paramParcel1.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
    onProgress(paramParcel1.readInt());
    return true;
  }
}
