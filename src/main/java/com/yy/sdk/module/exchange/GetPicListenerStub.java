package com.yy.sdk.module.exchange;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives onPicListReady by reading an int, a SquarePicInfo list and an int, the order
 * GetPicListenerProxy writes them.
 */
public abstract class GetPicListenerStub
  extends Binder
  implements IGetPicListener
{
  public GetPicListenerStub()
  {
    attachInterface(this, "com.yy.sdk.module.exchange.IGetPicListener");
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    switch (paramInt1)
    {
    default: 
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    case 1598968902: 
      paramParcel2.writeString("com.yy.sdk.module.exchange.IGetPicListener");
      return true;
    case 1: 
      paramParcel1.enforceInterface("com.yy.sdk.module.exchange.IGetPicListener");
      // createTypedArrayList returns null when a null list was written, so paramList may be null.
      onPicListReady(paramParcel1.readInt(), paramParcel1.createTypedArrayList(SquarePicInfo.CREATOR), paramParcel1.readInt());
      return true;
    }
  }
}
