/*
 * A Binder receiver that subclasses implement to get send callbacks. onTransact checks the
 * interface token and dispatches by code. asInterface returns the local object in-process, or an
 * ExchangeSendListenerProxy for a remote binder.
 */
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
    // Attaching under the descriptor is what lets queryLocalInterface in asInterface return this
    // object.
    attachInterface(this, "com.yy.sdk.service.IExchangeSendListener");
  }

  public static ExchangeSendListener asInterface(IBinder obj)
  {
    // A null binder gives a null listener rather than a proxy.
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IExchangeSendListener");
    if ((iin != null) && ((iin instanceof ExchangeSendListener))) {
      return (ExchangeSendListener)iin;
    }
    return new ExchangeSendListenerProxy(obj);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
    default:
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    case 1598968902:
      reply.writeString("com.yy.sdk.service.IExchangeSendListener");
      return true;
    case 1:
      // enforceInterface throws if the parcel's token is not this descriptor, and then the
      // callback is not reached.
      data.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
      onStart();
      return true;
    case 2:
      data.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
      onError(data.readInt());
      return true;
    case 3:
    }
    // Code 3 falls out of its empty case into these lines.
    data.enforceInterface("com.yy.sdk.service.IExchangeSendListener");
    onProgress(data.readInt());
    return true;
  }
}
