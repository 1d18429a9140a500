/*
 * The receiving half: a local Binder that subclasses implement, which turns incoming transactions
 * back into calls on onBytesResult or onResultCode. asInterface gives callers the local object
 * when it lives in the same process, and otherwise wraps the binder in BytesResultListenerProxy.
 */
package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BytesResultListenerStub extends Binder
  implements BytesResultListener
{
  public BytesResultListenerStub()
  {
    // Registers this object under the descriptor, so that queryLocalInterface in asInterface finds
    // it in-process.
    attachInterface(this, "com.yy.sdk.service.IBytesResultListener");
  }

  public static BytesResultListener asInterface(IBinder obj)
  {
    if (obj == null) {
      return null;
    }
    // A non-null local interface means the binder is in this process, so calls go to it directly
    // without parceling.
    IInterface iin = obj.queryLocalInterface("com.yy.sdk.service.IBytesResultListener");
    if ((iin != null) && ((iin instanceof BytesResultListener))) {
      return (BytesResultListener)iin;
    }
    return new BytesResultListenerProxy(obj);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
    default:
      return super.onTransact(code, data, reply, flags);
    // Answers a descriptor query by writing the interface name into the reply.
    case 1598968902:
      reply.writeString("com.yy.sdk.service.IBytesResultListener");
      return true;
    case 1:
      data.enforceInterface("com.yy.sdk.service.IBytesResultListener");
      onBytesResult(data.createByteArray());
      return true;
    case 2:
    }
    // Case 2 has no body, so it falls out of the switch and is handled here; the single readInt
    // mirrors the proxy's single writeInt.
    data.enforceInterface("com.yy.sdk.service.IBytesResultListener");
    onResultCode(data.readInt());
    return true;
  }
}
