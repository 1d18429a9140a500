package com.yy.sdk.module.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class FileMsgListenerProxy
  implements FileMsgListener
{
  private IBinder remote;

  FileMsgListenerProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void onFileMessage(int paramInt1, int paramInt2, long paramLong1, long paramLong2)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.yy.sdk.module.msg.IFileMsgListener");
      localParcel.writeInt(paramInt1);
      localParcel.writeInt(paramInt2);
      localParcel.writeLong(paramLong1);
      localParcel.writeLong(paramLong2);
      // Flag 1 is FLAG_ONEWAY, so there is no reply parcel. The call returns without waiting, and
      // exceptions in the receiver never reach the caller.
      this.remote.transact(1, localParcel, null, 1);
    }
    finally
    {
      // In finally so the parcel goes back to the pool even when transact throws.
      localParcel.recycle();
    }
  }
}
