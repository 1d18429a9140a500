package com.yy.sdk.module.exchange;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * One-way proxy for onPicListReady. The call returns before the receiver handles it.
 */
final class GetPicListenerProxy
  implements IGetPicListener
{
  private IBinder remote;
  
  GetPicListenerProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public final void onPicListReady(int paramInt1, List paramList, int paramInt2)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.exchange.IGetPicListener");
      localParcel.writeInt(paramInt1);
      // A null list is written as length -1. Elements must be SquarePicInfo for the stub to read
      // them back with its CREATOR.
      localParcel.writeTypedList(paramList);
      localParcel.writeInt(paramInt2);
      this.remote.transact(1, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
}
