/*
 * Receiving side of the picture-list callback. A subclass implements onPicListReady, and
 * onTransact unpacks code 1 into res, a list of SquarePicInfo built with SquarePicInfo.CREATOR,
 * and resCode before calling it.
 */
package com.yy.sdk.module.exchange;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GetPicListenerStub
  extends Binder
  implements IGetPicListener
{
  public GetPicListenerStub()
  {
    // Registering the descriptor lets a caller in the same process get this object directly
    // instead of a GetPicListenerProxy.
    attachInterface(this, "com.yy.sdk.module.exchange.IGetPicListener");
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case 1598968902: 
      reply.writeString("com.yy.sdk.module.exchange.IGetPicListener");
      return true;
    case 1: 
      data.enforceInterface("com.yy.sdk.module.exchange.IGetPicListener");
      // createTypedArrayList returns null when a null list was written, so picList may be null.
      onPicListReady(data.readInt(), data.createTypedArrayList(SquarePicInfo.CREATOR), data.readInt());
      return true;
    }
  }
}
